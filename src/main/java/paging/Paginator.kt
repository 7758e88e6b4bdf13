package paging

import com.velvera.services.models.WeaverResponse
import retrofit2.Response

/**
 * Loads a feed one page after another: each loadNextPage asks [keyProvider] for the key that
 * follows the last page (null before the first page) and fetches it.
 */
class Paginator(val keyProvider: Config) {
    /** The last page loaded; set to null to start again from the first page. */
    var lastPage: Response<WeaverResponse>? = null

    suspend fun loadNextPage(): Response<WeaverResponse> =
        keyProvider.fetch(keyProvider.nextKey(lastPage)).also { lastPage = it }

    class Config(val fetch: suspend (String?) -> Response<WeaverResponse>) {
        /** The next page's cursor as the last page names it; null before the first page and after the last. */
        fun nextKey(page: Response<WeaverResponse>?): String? = page?.body()?.next
    }
}
