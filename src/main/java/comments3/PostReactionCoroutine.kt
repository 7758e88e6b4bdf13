/*
 * Posts a reaction on a comment on the IO dispatcher, then updates the view model's state through
 * updateAfterReaction only if the request did not throw.
 */
package comments3

import com.velvera.android.R
import com.velvera.services.models.comments.Reaction
import app.network.call.await
import model.CommentModel
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger2

/*
 * Post Reaction API Request
 */
suspend fun CommentsViewModel.postReaction(reactionType : CommentsViewModel.ReactionType, model : CommentModel) {
    try {
        val userId = userId()
        val commentId = model.id
        // The body carries the type's own value, whereas deleteReaction sends a love or flag name.
        val reaction = Reaction(reactionType.value)
        withContext(Dispatchers.IO) {
            // api call
            repository.api.postReaction(userId, commentId, reaction).await()
        }
        // update the UI once the reaction has been posted
        updateAfterReaction(reactionType, model)
    } catch (e : Exception) {
        // Failures are logged, not rethrown; only an unknown host sets a no-network error.
        if (e is UnknownHostException) {
            // no network
            errorMessage.value = R.string.error_no_network_connection
        }
        Logger2.d(e,"Error Posting Reaction")
    }
}
