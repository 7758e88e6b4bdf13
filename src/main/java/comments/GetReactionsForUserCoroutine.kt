/*
 * Collects a user's reactions on a buzz for the given comment ids into a ReactionMap keyed by
 * comment id.
 */
package comments

import app.http.HttpException
import app.network.call.await
import model.ReactionMap

suspend fun CommentsRepository.getReactionsForUser(buzzId: String, userId: String, ids: ArrayList<String>): ReactionMap {
    val apiResponse = api.getReactions(userId, "buzz", buzzId, ids).await()
    // Only a null body throws; the success status is not checked.
    val resultsResponse = apiResponse.body()
        ?: throw HttpException(apiResponse, "The request had errors in it")
    val reactions = ReactionMap()
    for (result in resultsResponse.results) {
        // If a comment id repeats, the later reaction overwrites the earlier one.
        reactions.reactions[result.comment_id.toString()] = result.reaction
    }
    return reactions
}
