/*
 * Posts one reaction to a comment and fails unless the response carries a body.
 */
package comments

import com.velvera.services.models.comments.Reaction
import app.http.HttpException
import app.network.call.await

class PostReactionCoroutine(
    private val repository: CommentsRepository,
    private val userId: String,
    private val commentId: String,
    private val reaction: Reaction
) {
    suspend operator fun invoke() {
        val response = repository.api.postReaction(userId, commentId, reaction).await()

        // Retrofit returns a null body for an unsuccessful status, so in that case the failure is
        // raised as an HttpException built from the response.
        if (response.body() == null) {
            throw HttpException(response, "The request had errors in it")
        }
    }
}
