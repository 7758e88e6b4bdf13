/*
 * Loads a user's comments and pairs each with the post it was made on. The comment page comes from
 * the next URL or the user endpoint. Its content_ids are sent in one history request, from which
 * only WeaverPost results are matched by id. Comments without a matching post are skipped
 * silently. Comments that fail to map are logged and skipped.
 */
package comments

import app.cells.MyCommentsCellModel
import app.network.call.await
import app.http.HttpException
import com.velvera.services.models.weaver.WeaverPost
import app.feed3.ResponseParseException
import app.comments.CommentsPageResult
import logging.Logger2
import recommendations.RecommendationRequest

/**
 * A null url loads the first page in the given sort order. Otherwise the given next URL is fetched.
 */
suspend fun CommentsRepository.getMyComments(url: String?, sortOrder: CommentsRepository.SortOrder, userId: String): CommentsPageResult {
    val apiResponse = url?.let {
        api.getCommentsNext(userId, it).await()
    } ?: api.getCommentsByUser(userId, userId, sortOrder.value).await()
    // The body is read before the status is checked, so a failed response with no body reports
    // "body was null".
    val commentsListResponse = apiResponse.body()
        ?: throw HttpException(apiResponse, "comments response body was null")
    if (!apiResponse.isSuccessful) {
        throw HttpException(apiResponse, "comments request was unsuccessful")
    }

    // Content ids 12, null and 40 give "12,40". A null results list throws here, outside the try
    // below.
    val buzzIds = commentsListResponse.results!!.mapNotNull { it.content_id }.joinToString(",")
    val recsysResponse = recommendationsApi.getHistory(
        RecommendationRequest(ids = buzzIds)
    ).await()
    val weaverResponses = recsysResponse.body()
        ?: throw HttpException(recsysResponse, "recsys response body was null")
    if (!recsysResponse.isSuccessful) {
        throw HttpException(recsysResponse, "recsys request was unsuccessful")
    }

    return try {
        val myComments = mutableListOf<MyCommentsCellModel>()
        val posts = weaverResponses.results!!.filterIsInstance<WeaverPost>()
        commentsListResponse.results!!.forEach { commentResponse ->
            try {
                val post = posts.find { it.id == commentResponse.content_id } ?: return@forEach
                myComments += mapMyComment(commentResponse, post)
            } catch (e: Exception) {
                Logger2.c("Error parsing commentsListResponse for my comments", e)
            }
        }

        // The next URL is returned so it can be passed back as url to load the following page.
        CommentsPageResult(null,commentsListResponse.next, myComments)
    } catch (e: Exception) {
        throw ResponseParseException("Error parsing commentsListResponse for my comments", e)
    }
}
