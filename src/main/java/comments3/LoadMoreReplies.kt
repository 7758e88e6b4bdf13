/*
 * Fetches the next page of replies for a top-level comment on the IO dispatcher and passes them to
 * appendReplies. If either step throws, it sets the default error message. If the comment's last
 * reply is a cursor, that cursor is replaced and the pages are republished. The error is then
 * logged.
 */
package comments3

import com.velvera.android.R
import comments.getCommentsByUrl
import model.CommentCursor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

suspend fun CommentsViewModel.loadMoreReplies(commentId: String, cursor: String) {
    try {
        val response = withContext(Dispatchers.IO) {
            repository.getCommentsByUrl(commentId, cursor)
        }
        appendReplies(commentId, response)
    } catch (e: Exception) {
        errorMessage.value = R.string.error_default
        val currentPages = pages.value
        if (currentPages != null) {
            val newPages = currentPages.copy()
            val comments = newPages.comments.toMutableList()
            // Only top-level comments are searched; if none matches commentId, pages stay as they
            // are.
            val topLevelIndex = comments.indexOfFirst { model -> model.id == commentId }
            if (topLevelIndex >= 0) {
                val topLevelComment = comments[topLevelIndex]
                val replies = topLevelComment.children.toMutableList()
                val lastItem = replies.last()
                // Swap the trailing cursor for a fresh one with the same id and cursor
                if (lastItem is CommentCursor) {
                    replies[replies.size - 1] =
                        CommentCursor(
                            commentId,
                            cursor
                        )
                    // Parent and pages are both copied, so pages receives a new object rather than
                    // a mutated one.
                    comments[topLevelIndex] = topLevelComment.copy(children = replies)
                    newPages.comments = comments
                    pages.value = newPages
                }
            }
        }
        Logger.error(e, "Error while loading more replies")
    }
}
