/*
 * Deletes a comment on the server, then hides it locally. The matching top-level comment or direct
 * reply is copied with isVisible false rather than removed, and the new pages are published on the
 * main dispatcher. The comment is then emitted to deletedComments. A failed request is only logged
 * and leaves pages untouched.
 */
package comments3

import com.velvera.services.models.comments.CommentDelete
import com.velvera.services.models.comments.CommentDeleteRequest
import model.CommentModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

suspend fun CommentsViewModel.deleteComment(comment: CommentModel) {
    try {
        val userId = userId()
        // toInt throws for a non-numeric id, which lands in the catch before any request is sent.
        val commentId = comment.id.toInt()
        repository.api.deleteComment(
            userId,
            commentId,
            CommentDeleteRequest(
                listOf(CommentDelete(commentId))
            )
        )
        withContext(Dispatchers.Main) {
            // With no pages loaded nothing is hidden, yet the comment is still emitted below.
            val currentPages = pages.value ?: return@withContext
            val newPages = currentPages.copy()
            // Only one reply level is searched. Example: deleting reply 3 under comment 1 copies
            // comment 1 with reply 3 hidden, while every other comment keeps its instance.
            val newList = newPages.comments.map { aComment ->
                if (aComment.id == comment.id) {
                    aComment.copy(isVisible = false)
                } else {
                    val newReplies = aComment.children.map { reply ->
                        if (reply is CommentModel && reply.id == comment.id) {
                            reply.copy(isVisible = false)
                        } else {
                            reply
                        }
                    }
                    // The lists are compared element by element, so a parent is copied only when
                    // one of its replies actually changed.
                    if (newReplies != aComment.children) {
                        aComment.copy(children = newReplies)
                    } else {
                        aComment
                    }
                }
            }
            newPages.comments = newList
            pages.value = newPages
        }

        deletedComments.emit(comment)
    } catch (e: Exception) {
        Logger.error(e, "Error deleting comment")
    }
}
