/*
 * Fetches a comment page from the given URLs and throws HttpException on a non-success status or a
 * null body. It maps every top-level item as a reply.
 */
package comments

import app.http.HttpException
import model.CommentPage
import app.network.call.await

suspend fun CommentsRepository.getCommentsByUrl(url: String, listUrl: String): CommentPage {
    val apiResponse = api.getComments(url, listUrl).await()
    if (!apiResponse.isSuccessful) {
        throw HttpException(apiResponse, "Request was unsuccessful")
    }
    val commentsListResponse = apiResponse.body()
        ?: throw HttpException(apiResponse, "Response body was null")

    return mapCommentsList(commentsListResponse, isReply = true)
}
