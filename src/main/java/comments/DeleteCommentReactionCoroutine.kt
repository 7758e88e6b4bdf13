/*
 * Removes one reaction type from a comment for a user, sending the enum constant's name, and
 * throws HttpException on a non-success response.
 */
package comments

import app.http.HttpException
import app.network.call.await
import com.velvera.services.models.comments.ReactionTypes

suspend fun CommentsRepository.deleteCommentReaction(commentId: String, userId: String, reactionType: ReactionTypes) {
    val apiResponse = api.deleteReaction(userId, commentId, reactionType.name).await()
    if (!apiResponse.isSuccessful) {
        throw HttpException(apiResponse, "Request was unsuccessful")
    }
}
