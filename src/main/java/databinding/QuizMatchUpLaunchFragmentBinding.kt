/*
 * Holds the match-up launch screen's views: an avatar and display name for the user and for the
 * opponent, the quiz image and title, and the play button.
 */
package databinding

import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.imageview.ShapeableImageView

/** The views of the match-up launch screen (R.layout.quiz_matchup_launch_fragment), bound by the screen itself. */
class QuizMatchUpLaunchFragmentBinding(
    private val rootView: ConstraintLayout,
    val opponentAvatar: ShapeableImageView,
    val opponentDisplayName: TextView,
    val playQuizButton: Button,
    val quizImage: ShapeableImageView,
    val quizTitle: TextView,
    val userAvatar: ShapeableImageView,
    val userDisplayName: TextView,
) : ViewBinding {
    /**
     * Returns the root as a ConstraintLayout, with no cast needed.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
