/*
 * Routes the comment adapter's row actions to the comments fragment and its view model. Delete,
 * heart and report run at once for a signed-in user. Otherwise the comment and its position are
 * stored on the fragment as pairToPostAuth, and a different integer for each action is posted to
 * requiredSnackbarAuthLiveData. Item clicks and edits skip the sign-in check.
 */
package comments3

import app.comments.CommentAdapter
import com.velvera.android.comments.CommentsBottomSheet
import com.velvera.android.comments.CommentsFragment
import commentmodel.CommentModel

internal class CommentActionListener(
    private val fragment: CommentsFragment,
    private val commentView: CommentsBottomSheet
) : CommentAdapter.CommentActionListener {

    override fun onDeleteClick(comment: CommentModel, position: Int) {
        fragment.apply {
            if (viewModel.isSignedIn()) {
                deleteComment(comment)
            } else {
                // A later gated action by a signed-out user overwrites this pair, so only the most
                // recent pending target is kept.
                pairToPostAuth = Pair(comment, position)
                viewModel.requiredSnackbarAuthLiveData.setValue(6)
            }
        }
    }

    override fun onItemClick(comment: CommentModel) {
        // Posts the tapped comment itself, not its position, to the replies stream.
        fragment.viewModel.repliesLiveData.setValue(comment)
    }

    override fun onHeartClick(comment: CommentModel, position: Int) {
        fragment.apply {
            if (viewModel.isSignedIn()) {
                heartComment(comment, position)
            } else {
                pairToPostAuth = Pair(comment, position)
                viewModel.requiredSnackbarAuthLiveData.setValue(4)
            }
        }
    }

    override fun onEditClick(comment: CommentModel, position: Int) {
        commentView.setEditComment(comment)
        // Set after the bottom sheet takes the comment; ViewModelSubscriptionCoroutine resets this
        // flag to false when an edit event arrives.
        fragment.bottomSheetJustExpanded = true
    }

    override fun onReportClick(comment: CommentModel, position: Int) {
        fragment.apply {
            if (viewModel.isSignedIn()) {
                reportComment(comment, position)
            } else {
                pairToPostAuth = Pair(comment, position)
                viewModel.requiredSnackbarAuthLiveData.setValue(5)
            }
        }
    }
}
