/*
 * Sends a new comment for the user and returns whatever checkResponse makes of the awaited
 * response.
 */
package comments

import app.network.call.await
import com.velvera.services.models.comments.CommentPost

suspend fun CommentsRepository.postComment(userId: String, commentPost: CommentPost) =
    checkResponse(api.postComment(userId, commentPost).await())
