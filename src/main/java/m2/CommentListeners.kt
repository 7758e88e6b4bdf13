package m2

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.feed.ListPresenterDiffAdapter
import app.player.showErrorSnackbar
import com.velvera.android.R
import com.velvera.android.comments.CommentBottomSheetClickListener
import com.velvera.android.comments.CommentsFragment
import com.velvera.android.signin.SignInActivity
import comments3.CancelDialogClickListener
import comments3.DeleteCommentListener
import model.CommentItem
import model.CommentModel
import o6.RecyclerViewUtils
import v6.ViewState

/** A click on a comment row answers it: the bottom sheet shows whom the reply goes to. */
class CommentClickListener(private val fragment: CommentsFragment) : CommentsPresenterSelector.OnCommentClickListener {
    override fun onCommentClicked(comment: CommentModel, position: Int) {
        (fragment.binding.bottomSheet.onCommentBottomSheetClickListener as? CommentBottomSheetClickListener)?.replyTo = comment
        fragment.binding.bottomSheet.setReplyTo(comment.authorFullName)
    }
}

/**
 * Love, flag and delete on a comment row. A signed-out user's love or flag is kept in the fragment's pendingAction and
 * waits for sign-in (request codes 4 love, 5 flag: the fragment replays it on the result). Delete (only the user's own
 * comments offer it) asks first: its dialog deletes through DeleteCommentListener.
 */
class CommentActionClickListener(private val fragment: CommentsFragment) : CommentsPresenterSelector.OnActionClickListener {
    override fun onActionClicked(comment: CommentModel, position: Int, actionId: Int) {
        val love = actionId == R.id.comment_love
        if (actionId == R.id.comment_delete) {
            AlertDialog.Builder(fragment.requireContext())
                .setMessage(R.string.comments_delete_confirmation)
                .setPositiveButton(R.string.comments_delete, DeleteCommentListener(fragment, comment))
                .setNegativeButton(R.string.no, CancelDialogClickListener(fragment, comment))
                .show()
        } else if (!fragment.viewModel.isSignedIn()) {
            fragment.pendingAction = comment to position
            fragment.viewModel.commentActionEvent.value = if (love) 4 else 5
        } else if (love) fragment.loveComment(comment, position) else fragment.confirmFlagComment(comment, position)
    }
}

/** A signed-out user acted: sign-in opens for the action's request code; its result replays the action. */
class CommentActionObserver(private val fragment: CommentsFragment) : Observer<Int> {
    override fun onChanged(value: Int) =
        fragment.startActivityForResult(SignInActivity.SignInIntentBuilder().createIntent(fragment.requireContext()), value)
}

/** "Report" in the confirmation dialog. */
class FlagCommentClickListener(private val fragment: CommentsFragment, private val comment: CommentModel, private val position: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = fragment.flagComment(comment, position)
}

/** "Undo" in the confirmation dialog of a reported comment. */
class UnflagCommentClickListener(private val fragment: CommentsFragment, private val comment: CommentModel, private val position: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = fragment.flagComment(comment, position)
}

/** Pull to refresh loads the first page again. */
class RefreshListener(private val fragment: CommentsFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.viewModel.reload()
    }
}

/** Shows the rows of the comments loaded so far. */
class RefreshObserver(private val fragment: CommentsFragment) : Observer<List<CommentItem>> {
    override fun onChanged(value: List<CommentItem>) {
        (fragment.commentsAdapter as? ListPresenterDiffAdapter)?.differ?.submitList(value)
    }
}

/** The screen's state: loading, the list, empty, error. */
class StateObserver(private val fragment: CommentsFragment) : Observer<ViewState> {
    override fun onChanged(value: ViewState) {
        if (value != ViewState.LOADING) fragment.binding.swipeRefresh.isRefreshing = false
        fragment.updateViewState(value)
    }
}

/** Shows the paging spinner while a page loads. */
class PagingStateObserver(private val fragment: CommentsFragment) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        fragment.updateViewState(if (value == true) ViewState.LOADING_PAGINATION else ViewState.LOADING_PAGINATION_COMPLETE)
    }
}

/** Tells the user about a failure (a string resource). */
class ErrorObserver(private val fragment: CommentsFragment) : Observer<Int> {
    override fun onChanged(value: Int) {
        fragment.binding.swipeRefresh.isRefreshing = false
        android.widget.Toast.makeText(fragment.requireContext(), value, android.widget.Toast.LENGTH_LONG).show()
    }
}

/** Tells the user how their action went (a string resource: comment posted, reported, deleted). */
class MessageObserver(private val fragment: CommentsFragment) : Observer<Int> {
    override fun onChanged(value: Int) = android.widget.Toast.makeText(fragment.requireContext(), value, android.widget.Toast.LENGTH_SHORT).show()
}

/**
 * A page that didn't load while the list shows (a string resource): a snackbar over the list offers to try again. It is
 * the fragment's [CommentsFragment.snackbar], which goes with the screen's errors once content shows.
 */
class SnackbarObserver(private val fragment: CommentsFragment) : Observer<Int> {
    override fun onChanged(value: Int) {
        fragment.snackbar?.dismiss()
        fragment.snackbar = fragment.binding.errorView.showErrorSnackbar(value, R.string.error_snackbar_try_again) {
            fragment.viewModel.loadNextPage()
        }.also { it.show() }
    }
}

/** A comment was posted: the sheet is cleared and the list goes to the new comment. */
class CommentObserver(private val fragment: CommentsFragment) : Observer<CommentModel> {
    override fun onChanged(value: CommentModel) {
        fragment.resetState()
        fragment.removeCommentImage()
        val adapter = fragment.commentsAdapter as? ListPresenterDiffAdapter ?: return
        (0 until adapter.itemCount).firstOrNull { (adapter.getItem(it) as? CommentModel)?.id == value.id }
            ?.let { RecyclerViewUtils.smoothScrollToPosition(fragment.binding.recyclerView, it) }
    }
}
