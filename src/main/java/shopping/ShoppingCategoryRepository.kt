package shopping

import api.ShoppingFeedApi
import api.ShoppingListsApi
import app.feed5.ItemCache
import app.network3.BuzzFeedDataModule
import feed.CommentsPageResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.settings.Edition
import state.CachedResult

/**
 * apiProvider is called on every fetchCategory call, so a changed edition applies from the next
 * fetch.
 */
class ShoppingCategoryRepository(private val apiProvider: () -> Edition) {

    private val ioDispatcher = Dispatchers.IO

    /**
     * Resolved when the repository is constructed, so constructing it before
     * BuzzFeedDataModule.initialize throws IllegalStateException.
     */
    private val weaverService: ShoppingFeedApi =
        (BuzzFeedDataModule.instance
            ?: throw IllegalStateException("BuzzFeedDataModule must be initialized by calling BuzzFeedDataModule.initialize"))
            .clients.productApi

    private val weaverStaticListService: ShoppingListsApi =
        (BuzzFeedDataModule.instance
            ?: throw IllegalStateException("BuzzFeedDataModule must be initialized by calling BuzzFeedDataModule.initialize"))
            .clients.userApi

    private val mapper = ShoppingCategoryMapper()

    private val cache = ItemCache.getInstance()
    var cachedResult: CachedResult? = null

    suspend fun fetchCategory(
        category_id: String,
        is_new_refresh: Boolean,
    ): kotlin.Result<CommentsPageResult> {
        // Any exception from the fetch or from building the page comes back as a failed Result
        // instead of being thrown.
        return kotlin.runCatching {
            // The edition is resolved before switching to the IO dispatcher
            val edition = apiProvider()
            // The feed request, cache lookups and page construction all run on the IO dispatcher.
            withContext(ioDispatcher) {

                val response = weaverService.getFeed(
                    category_id = category_id, refresh = is_new_refresh, edition = edition
                ).get()

                // Products for which getOrCreate returns null are dropped, so items can be shorter
                // than response.products.
                val products = response.products.mapNotNull { product ->
                    cache.getOrCreate(product)
                }

                CommentsPageResult(
                    items = products,
                    isRefreshDataMode = is_new_refresh
                )
            }
        }
    }

    suspend fun fetchCategories(): kotlin.Result<List<ShoppingCategory>> = kotlin.runCatching {
        withContext(ioDispatcher) {
            weaverStaticListService.getCategories().get()
                .let { response -> mapper.toCategories(response) }
        }
    }

    suspend fun fetchCategoryList(): kotlin.Result<List<ShoppingCategoryIcon>> =
        kotlin.runCatching {
            withContext(ioDispatcher) {
                weaverStaticListService.getCategoryImages().get()
                    .let { response -> mapper.toCategoryIcons(response) }
            }
        }
}
