package listeners

import android.view.View
import com.velvera.android.detail.quiz.result.async.AsyncInviteBottomSheet

/** The invite sheet's close button. */
class InviteContainerClickListener(val sheet: AsyncInviteBottomSheet, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) = sheet.dismiss()
}
