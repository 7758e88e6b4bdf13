/*
 * Fetches comments for a buzz, with the content type fixed to "buzz". Sort value, parentId and
 * startId are passed straight through. Failures or a null body throw HttpException. Top-level
 * items are mapped with isReply = false, though their nested children still become replies.
 */
package comments

import app.http.HttpException
import model.CommentPage
import app.network.call.await

suspend fun CommentsRepository.getCommentsForBuzzId(buzzId: String, sortOrder: CommentsRepository.SortOrder, parentId: String, startId: String): CommentPage {
    val apiResponse = api.getCommentsForBuzz("buzz", buzzId, sortOrder.value, parentId, startId).await()
    if (!apiResponse.isSuccessful) {
        throw HttpException(apiResponse, "Request was unsuccessful")
    }
    val commentsListResponse = apiResponse.body()
        ?: throw HttpException(apiResponse, "Response body was null")

    return mapCommentsList(commentsListResponse, isReply = false)
}
