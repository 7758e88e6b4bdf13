package shopping

import app.network3.requireBody
import app.network3.requireSuccessful
import app.paging.FeedRequest
import app.settings.Edition
import com.google.android.gms.internal.ads.vt2
import com.velvera.commonutils.nullIfBlank
import com.velvera.services.models.WeaverResponse
import ku.z_2

class GetCategoryFeedContinuation(
    private val repository: DalsaRexRepository,
    private val subCategory: Boolean,
    private val categoryId: String,
    private val request: Edition
) {

    suspend fun invoke(): FeedPage {
        // The request stored on the repository is reused if present; otherwise one is built here
        // and stored.
        val feedRequest = repository.cachedResult ?: FeedRequest(FeedRequest.Config(CategoryFeedFetcher(
            subCategory,
            categoryId,
            repository,
            request
        )))
            .also { repository.cachedResult = it }

        val response = feedRequest.load()
        response.requireSuccessful()
        response.requireBody()
        val body = response.b!!
        try {
            return repository.mapper.toFeedPage(body)
        } catch (e: Exception) {
            // Only the message carries over into vt2; the cause is passed as null.
            throw vt2(e.message, null)
        }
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
