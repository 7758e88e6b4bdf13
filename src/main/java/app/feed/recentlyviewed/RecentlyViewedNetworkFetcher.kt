/*
 * Fetches the recently viewed feed from the network. It joins the stored recent ids into one
 * comma-separated string and sends them as a RecommendationRequest through RelatedContentApi. It
 * then maps the returned posts to grid cells with WeaverPostMapper. When no ids are stored it
 * returns an empty page without making a request. Otherwise the page's next value comes from the
 * response.
 */
package app.feed.recentlyviewed

import app.comments.CommentsPageResult
import app.http.HttpException
import logging.Logger2
import app.network.call.await
import recommendations.RecommendationRequest
import api.RelatedContentApi
import com.velvera.android.feed.cells.GridCellModel
import com.velvera.data.common.database.ViewedDatabase
import com.velvera.services.models.WeaverResponse
import com.velvera.services.models.weaver.WeaverPost
import app.feed3.ResponseParseException
import app.renrinix.RenriNixCallback
import retrofit2.Response

class RecentlyViewedNetworkFetcher(private val repository: RenriNixCallback) {

    /**
     * Throws HttpException on an unsuccessful response or a null body. Throws ResponseParseException when results is
     * null.
     */
    suspend fun getHistoryFeedFromNetwork(): CommentsPageResult {
        // Ids such as 12 and 7 join to "12,7". No stored ids give an empty string, which takes the
        // early return below.
        val viewedIds = (repository.cartUploader as ViewedDatabase)
            .viewedBuzzDao()
            .getRecentIds(-1)
            .joinToString(separator = ",")

        if (viewedIds.isEmpty()) {
            // The first argument is the slot that holds body.next in the network case, so this
            // empty page carries a fixed page-0 URL there.
            return CommentsPageResult(
                "https://www.feed.example/feeds/recently_viewed?client_type=android&page=0",
                null,
                emptyList(),
            )
        }

        val request = RecommendationRequest(
            viewedIds,
        )

        val call = (repository.analytics as RelatedContentApi).getHistory(request)

        val response: Response<WeaverResponse> = call.await()

        // The status is checked on the raw response before the body is read, so a non-2xx reply
        // throws even when it has a body.
        if (!response.raw().isSuccessful) {
            throw HttpException(response, "Request was unsuccessful")
        }

        val body = response.body()
            ?: throw HttpException(response, "Response body was null")

        val storage = repository.cartCache

        val result = try {
            // A null results list throws and is rethrown as ResponseParseException below. A post that fails to map is
            // logged and dropped.
            val items: List<GridCellModel> = body.results!!
                .mapIndexed { index, weaverItem ->
                    try {
                        // The cast and the mapper's !! checks throw for a post that is not a
                        // WeaverPost or that lacks required fields. The catch logs the post and
                        // maps it to null, which filterNotNull drops.
                        WeaverPostMapper.toFeedCell(weaverItem as WeaverPost)
                    } catch (error: Exception) {
                        Logger2.d(error, "Error mapping weaverItem ${weaverItem.id} at index $index")
                        null
                    }
                }
                .filterNotNull()

            CommentsPageResult(
                body.next,
                null,
                items
            )
        } catch (parsingError: Exception) {
            throw ResponseParseException("Error parsing weaverResponse", parsingError)
        }

        return result
    }
}
