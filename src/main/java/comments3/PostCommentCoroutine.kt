package comments3

import com.velvera.android.R
import commentmodels.CommentModel
import comments.CommentsRepository

/*
 * Post Comment API Request
 */
suspend fun CellItems.postComment(commentId : String, userId : String, sectionId : String, body: String, author : String, attachment : String?, model : CommentModel?) {
    try {
        val thread = threadId
        // A missing attachment is sent as empty, with or without a thread id.
        val childData = if (thread != null) {
            repository.postThreadComment(thread, commentId, userId, sectionId, body, author, attachment ?: "", model != null)
        } else {
            repository.postComment(commentId, userId, sectionId, body, author, attachment ?: "", model != null)
        }
        if (model != null) {
            // Null when no page is loaded; -1 when the model is not among the top-level comments.
            val index = commentPage.value?.comments?.indexOf(model)
            postedPosition.value = Pair(childData, index)
            replyingTo.value = null
            updateAfterPost(model, childData)
        } else {
            // new top-level comment: show comments sorted by date
            sortOrder = CommentsRepository.SortOrder.DATE
            postedComment.value = childData
            loadComments()
        }
    } catch (e : Exception) {
        errorResId.value = R.string.comments_error_posting
    }
}
