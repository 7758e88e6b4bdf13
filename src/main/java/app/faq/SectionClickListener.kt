/*
 * Dispatches a click by kind. Kind 0 treats target as an ExpandableCellViewHolder and toggles its
 * subtitle and arrow; any other kind treats target as an n_2 and runs its close sequence.
 */
package app.faq

import android.view.View
import com.google.android.gms.internal.play_billing.h7_2
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lansano.otpublishers.headless.UI.Helper.j_2
import com.lansano.otpublishers.headless.UI.fragment.n_2

class SectionClickListener(
    val target: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val viewHolder = target as ExpandableCellViewHolder
                with(viewHolder) {
                    // Only GONE counts as collapsed: a GONE subtitle is shown with the arrow
                    // turned 180 degrees, while a VISIBLE or INVISIBLE one is hidden and the arrow
                    // reset to 0.
                    if (subtitle.visibility == View.GONE) {
                        subtitle.visibility = View.VISIBLE
                        arrow.rotation = 180f
                    } else {
                        subtitle.visibility = View.GONE
                        arrow.rotation = 0f
                    }
                }
            }
            else -> {
                // Notifies the listener, dismisses this fragment and its parent sheet, then clears the stored map
                with(target as n_2) {
                    val event = com.lansano.otpublishers.headless.Internal.Event.b_2(13)
                    j_2.r(event, c)
                    dismiss()
                    val parentSheet: BottomSheetDialogFragment? = f
                    // Without a parent sheet, only this fragment is dismissed.
                    if (parentSheet != null) {
                        (parentSheet as com.lansano.otpublishers.headless.UI.a_2).o(3)
                    }
                    (h7_2.a(C().i) as MutableMap<*, *>).clear()
                }
            }
        }
    }
}
