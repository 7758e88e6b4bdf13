/*
 * Runs on each differ list change until it finds the comment to scroll to, or stops. It disables
 * paging-on-scroll, marks the fragment as loading, then looks for commentId. If the comment is
 * missing and more pages exist, the listener asks for the next page and stays attached, so the
 * larger list is searched again. When the parent is found, the listener scrolls to it, or looks
 * through its replies for replyId. If that reply is not loaded, the reply cursor fetches more
 * replies. Every path that gives up detaches the listener before reporting that the target was not
 * found.
 */
package comments3

import androidx.recyclerview.widget.AsyncListDiffer
import app.feed.ListPresenterDiffAdapter
import com.velvera.android.comments.CommentsFragment
import com.velvera.android.comments.ScrollToReplyListener
import com.velvera.commonutils.isNotNullOrBlank
import commentmodel.CommentCursor
import commentmodel.CommentModel
import app.network3.CommentsEvent
import logging.Logger2

internal class CommentListChangeListener(
    private val fragment: CommentsFragment,
    private val commentId: String,
    private val replyId: String?,
    private val listHolder: ListPresenterDiffAdapter,
) : AsyncListDiffer.ListListener<Any> {

    override fun onCurrentListChanged(previousList: MutableList<Any>, currentList: MutableList<Any>) {
        // Detaches this listener from the differ. It is called on each path that ends the search
        // and passed into both scroll requests.
        val scrollToPosition = { listHolder.differ.removeListListener(this) }
        fragment.pagingScrollListener.enabled = false
        fragment.loadState = CommentsEvent.LOADING
        fragment.renderLoadState(CommentsEvent.LOADING)

        var parentPosition: Int? = null
        var parent: CommentModel? = null
        // The loop does not break on a match, so if the ID appears twice, the last match wins.
        for ((index, item) in currentList.withIndex()) {
            if (item is CommentModel && item.id == commentId) {
                parentPosition = index
                parent = item
            }
        }

        val scrollToReply = isNotNullOrBlank(replyId)

        if (parent == null) {
            // The listener stays attached while the next page is requested.
            if (fragment.viewModel.pageLoader.hasMorePages) {
                fragment.viewModel.apply {
                    if (!pageLoader.hasMorePages) {
                        Logger2.debug("No additional pages of comments to load")
                    }
                    // The listener is still attached, so the list update from this page runs
                    // onCurrentListChanged again.
                    loadNextPage(CommentsEvent.PAGINATING)
                }
            } else {
                scrollToPosition()
                fragment.onScrollTargetNotFound()
            }
        } else {
            // The parent and its position are set in the same iteration, so a non-null parent
            // always has a position.
            val position = parentPosition ?: throw NullPointerException("Parent position cannot be null")
            if (!scrollToReply) {
                // Scroll to the parent comment
                fragment.scrollToComment(fragment.ScrollRequest(commentId, scrollToPosition, false), position)
            } else if (parent.replies.isEmpty()) {
                Logger2.warn("Cannot scroll to reply comment (parent doesn't have children?)")
                scrollToPosition()
                fragment.onScrollTargetNotFound()
            } else {
                // Scroll to a reply of the parent comment
                var reply: CommentModel? = null
                var replyRestPageCursor: CommentCursor? = null
                var foundReply = false

                // reply keeps the last CommentModel seen and replyRestPageCursor keeps the last
                // cursor seen. The loop stops at the first reply whose ID matches. For example,
                // with replies [A, B, cursor] and replyId C, the loop ends with reply B,
                // foundReply false and the cursor set, so more replies are loaded.
                for (item in parent.replies) {
                    when (item) {
                        is CommentModel -> reply = item
                        is CommentCursor -> replyRestPageCursor = item
                        else -> continue
                    }

                    if (replyId == reply?.id) {
                        foundReply = true
                        break
                    }
                }

                // reply is null only when the replies hold no CommentModel, for example when they
                // contain only a cursor.
                if (reply == null) {
                    if (replyRestPageCursor != null) {
                        fragment.viewModel.loadReplies(
                            replyRestPageCursor.commentId,
                            replyRestPageCursor.replyId
                        )
                        // The method returns without detaching, so the reply load's list change
                        // repeats the search.
                        return
                    }
                    scrollToPosition()
                    // The listener is detached before throwing, so it does not run again on later
                    // list changes.
                    throw NullPointerException("Cannot scroll to reply comment (child should not be null)")
                }

                if (foundReply) {
                    fragment.scrollToComment(
                        ScrollToReplyListener(position, fragment, commentId, scrollToPosition, reply),
                        position
                    )
                } else when (replyRestPageCursor) {
                    null -> {
                        scrollToPosition()
                        fragment.onScrollTargetNotFound()
                    }
                    else -> fragment.viewModel.loadReplies(
                        replyRestPageCursor.commentId,
                        replyRestPageCursor.replyId
                    )
                }
            }
        }
    }
}
