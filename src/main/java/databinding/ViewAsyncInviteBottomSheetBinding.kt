/*
 * Holds the invite sheet's root and twelve child views exactly as its constructor receives them.
 * There is no inflate or bind factory, so whoever creates it must find each view and pass it in.
 * actionContainer is a ConstraintLayout Group, so changing its visibility shows or hides every
 * view it references at once.
 */
package databinding

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** The views of the quiz party invite sheet (R.layout.view_async_invite_bottom_sheet), bound by the sheet itself. */
class ViewAsyncInviteBottomSheetBinding(
    private val rootView: ConstraintLayout,
    val actionButtonContainer: ConstraintLayout,
    val actionButtonIcon: ImageView,
    val actionButtonText: TextView,
    val actionContainer: Group,
    val actionLabel: TextView,
    val close: ImageButton,
    val inviteContainer: ConstraintLayout,
    val placeholder: ImageView,
    val quizBadge: ImageView,
    val quizTitle: TextView,
    val recyclerView: RecyclerView,
    val share: ImageView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
