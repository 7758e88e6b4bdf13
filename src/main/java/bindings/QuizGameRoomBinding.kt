/*
 * Holds the views of a quiz room screen, passed in already found, and sets no listeners of its
 * own. The views include the user's and the friend's image, name and score, trivia and personality
 * chips in a chip group, a main list, an empty state, and a bottom sheet with its own list and a
 * notification count.
 */
package bindings

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.imageview.ShapeableImageView

/** The views of a quiz room (R.layout.quiz_game_room_fragment), bound by the room screen itself. */
class QuizGameRoomBinding(
    private val rootView: ConstraintLayout,
    val bottomsheet: ConstraintLayout,
    val bottomsheetContainer: CoordinatorLayout,
    val bottomsheetNotificationNumber: TextView,
    val bottomsheetRecyclerView: RecyclerView,
    val browseResultButton: TextView,
    val chipGroup: ChipGroup,
    val emptyArtwork: ImageView,
    val emptyContainer: ConstraintLayout,
    val emptyTitle: TextView,
    val friendImage: ShapeableImageView,
    val friendName: TextView,
    val friendScore: TextView,
    val leaveButton: ImageView,
    val notch: ImageView,
    val personalityChip: Chip,
    val recyclerView: RecyclerView,
    val scoreContainer: ConstraintLayout,
    val triviaChip: Chip,
    val upButton: ImageView,
    val userImage: ShapeableImageView,
    val userName: TextView,
    val userScore: TextView,
) : ViewBinding {
    /**
     * Returns the root that the constructor took; that root is otherwise kept private.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
