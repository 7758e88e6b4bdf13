/*
 * Loads one page of a shopping category or subcategory feed and maps it into a FeedPage. The
 * fetching is done by a FeedRequest that wraps a CategoryFeedFetcher. That request is kept in the
 * repository's cachedResult and tagged in a shared weak map with the feed's key, so a later call
 * for the same feed reuses it. The fetcher turns the cursor into a page number and asks for the
 * feed in the edition's language and region.
 */
package shopping

import app.network3.requireBody
import app.network3.requireSuccessful
import app.paging.FeedRequest
import app.settings.Edition
import app.feed3.ResponseParseException
import com.velvera.commonutils.nullIfBlank
import com.velvera.services.models.WeaverResponse
import java.util.WeakHashMap
import ku.z_2

class GetCategoryFeedContinuation(
    private val repository: DalsaRexRepository,
    private val subCategory: Boolean,
    private val categoryId: String,
    private val request: Edition
) {

    suspend fun invoke(): FeedPage {
        // The request stored on the repository is reused if present and built for the same feed;
        // otherwise one is built here and stored.
        val key = "$subCategory:$categoryId"
        val feedRequest = repository.cachedResult?.takeIf { cached ->
            synchronized(requestKeys) { requestKeys[cached] == key }
        } ?: FeedRequest(FeedRequest.Config(CategoryFeedFetcher(
            subCategory,
            categoryId,
            repository,
            request
        )))
            .also {
                repository.cachedResult = it
                synchronized(requestKeys) { requestKeys[it] = key }
            }

        val response = feedRequest.load()
        response.requireSuccessful()
        response.requireBody()
        val body = response.b!!
        try {
            return repository.mapper.toFeedPage(body)
        } catch (e: Exception) {
            // Only the message carries over into ResponseParseException; the cause is passed as null.
            throw ResponseParseException(e.message, null)
        }
    }

    private companion object {
        /**
         * Weak keys let a request's tag go away once nothing else holds the request. Every access
         * is synchronized because WeakHashMap itself is not thread-safe.
         */
        private val requestKeys = WeakHashMap<Any, String>()
    }

    private class CategoryFeedFetcher(

        private val subCategory: Boolean,
        private val categoryId: String,
        private val repository: DalsaRexRepository,
        private val edition: Edition
    ) : FeedRequest.Fetcher {
        override suspend fun invoke(cursor: Any?): z_2<WeaverResponse> {
            val cursor = cursor as String?
            val feedName = if (subCategory) "shopping-subcategories-$categoryId" else "shopping-categories-$categoryId"

            return repository.ioDispatcher.getFeedWithDefaults(
                feedName,
                language = edition.language,
                region = edition.region,
                page = cursor.nullIfBlank() ?: "1"
            ).execute()
        }
    }
}
