/*
 * Holds the quiz hub layout's views as typed fields, so the hub reads them without lookups.
 * groupContent and groupEmptyContent are ConstraintLayout Groups that show or hide whole sets of
 * views at once, for content or for the empty state.
 */
package q3

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.imageview.ShapeableImageView

/** The views of the quiz hub (R.layout.quiz_game_hub_fragment), bound by the hub itself. */
class QuizHubBinding(
    private val rootView: ConstraintLayout,
    val bottomContent: ConstraintLayout,
    val contentContainer: ConstraintLayout,
    val emptyArtwork: ImageView,
    val gameInviteButton: TextView,
    val groupContent: Group,
    val groupEmptyContent: Group,
    val headerBackground: ImageView,
    val headerEmptyBackground: ImageView,
    val quizBadge: ImageView,
    val quizroomText: TextView,
    val quizzesText: TextView,
    val recyclerView: RecyclerView,
    val signInButton: Button,
    val signedOutContainer: ConstraintLayout,
    val userAvatar: ShapeableImageView,
    val userDisplayName: TextView,
) : ViewBinding {
    /**
     * rootView is private, so this is the only way to reach the root, the view the hub shows.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
