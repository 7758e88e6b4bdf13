/*
 * Removes the user's reaction from a comment: the delete request runs on the IO dispatcher, and
 * the view model's state is updated only after it returns without throwing.
 */
package comments3

import com.velvera.android.R
import com.velvera.services.models.comments.ReactionTypes
import app.network.call.await
import model.CommentModel
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger2

suspend fun CommentsViewModel.deleteReaction(reactionType : CommentsViewModel.ReactionType, model : CommentModel) {
    try {
        val userId = userId()
        // Only LOVE maps to the love type; any other reaction type is sent as flag.
        val type = if (reactionType == CommentsViewModel.ReactionType.LOVE) ReactionTypes.love else ReactionTypes.flag
        val commentId = model.id
        //network
        withContext(Dispatchers.IO) {
            repository.api.deleteReaction(userId, commentId, type.name).await()
        }
        // update the UI once the reaction has been removed
        updateAfterReaction(reactionType, model)
    } catch (e : Exception) {
        // Every failure is caught and logged; only an unknown host shows a no-network message.
        if (e is UnknownHostException) {
            // no network
            errorMessage.value = R.string.error_no_network_connection
        }
        Logger2.d(e,"Error deleting reaction")
    }
}
