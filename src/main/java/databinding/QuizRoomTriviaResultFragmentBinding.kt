/*
 * Holds a trivia match-up result's views. There is a header with avatar and name, a crown, a quiz
 * badge and title, and a scroll view. The winner and loser panels mirror each other; each has an
 * avatar, name, title, score, description, divider, expand button and details Group. A bottom
 * sheet inside its own coordinator holds a list and a notification number. Each details Group is a
 * ConstraintLayout helper, so setting its visibility sets the visibility of every view it
 * references at once.
 */
package databinding

import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.imageview.ShapeableImageView

/** The views of a trivia match-up's result (R.layout.quiz_room_trivia_result_fragment), bound by the screen itself. */
class QuizRoomTriviaResultFragmentBinding(
    private val rootView: ConstraintLayout,
    val bottomsheet: ConstraintLayout,
    val bottomsheetContainer: CoordinatorLayout,
    val bottomsheetNotificationNumber: TextView,
    val bottomsheetRecyclerView: RecyclerView,
    val crown: ImageView,
    val headerAvatar: ShapeableImageView,
    val headerDisplayName: TextView,
    val loserAvatar: ShapeableImageView,
    val loserDescription: TextView,
    val loserDetailsGroup: Group,
    val loserDisplayName: TextView,
    val loserDivider: ImageView,
    val loserExpandButton: ImageView,
    val loserScore: TextView,
    val loserTitle: TextView,
    val notch: ImageView,
    val quizBadge: ImageView,
    val quizTitle: TextView,
    val scrollView: ScrollView,
    val winnerAvatar: ShapeableImageView,
    val winnerDescription: TextView,
    val winnerDetailsGroup: Group,
    val winnerDisplayName: TextView,
    val winnerDivider: ImageView,
    val winnerExpandButton: ImageView,
    val winnerScore: TextView,
    val winnerTitle: TextView,
) : ViewBinding {
    /**
     * Returns the root with its ConstraintLayout type kept.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
