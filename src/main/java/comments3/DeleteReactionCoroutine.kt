package comments3

import com.velvera.android.R
import com.velvera.services.models.comments.ReactionTypes
import commentmodels.CommentModel
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger2

suspend fun CellItems.deleteReaction(reactionType : CellItems.ReactionType, model : CommentModel) {
    try {
        val userId = userId()
        // Any type other than LOVE maps to the flag reaction.
        val type = if (reactionType == CellItems.ReactionType.LOVE) ReactionTypes.love else ReactionTypes.flag
        val commentId = model.id
        //network
        withContext(Dispatchers.IO) {
            repository.service.deleteReaction(userId, commentId, type)
        }
        // update the UI once the reaction has been removed
        updateAfterReaction(reactionType, model)
    } catch (e : Exception) {
        // Only a missing host sets a user-visible error; every other failure is just logged and
        // the UI is left as it was.
        if (e is UnknownHostException) {
            // no network
            errorResId.value = R.string.error_no_network_connection
        }
        Logger2.d(e,"Error deleting reaction")
    }
}
