/*
 * Loads shopping category data through the app's network clients and returns each outcome as a
 * kotlin.Result. Exceptions, including null response bodies, therefore become failures rather than
 * throws. fetchCategory pages through one product feed at a time. It continues from the last
 * page's next cursor only while the same feed name is requested again. The other two methods fetch
 * static lists and hand them to ShoppingCategoryMapper, and all network work runs on the IO
 * dispatcher.
 */
package shopping

import api.ShoppingFeedApi
import api.ShoppingFeedApi.FeedDefaults.getFeedWithDefaults
import api.ShoppingListsApi
import app.feed5.ItemCache
import app.network3.BuzzFeedDataModule
import app.comments.CommentsPageResult
import app.feed3.WeaverItemMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.settings.Edition

class ShoppingCategoryRepository(private val apiProvider: () -> Edition) {

    private val ioDispatcher = Dispatchers.IO

    /**
     * Construction throws IllegalStateException when the data module instance is null, so the
     * module must be initialized before this repository is created.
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

    private val cache = ItemCache.sharedCache.value
    /** The last page loaded: its next cursor is where the following fetchCategory call for the same feed starts. */
    var cachedResult: CommentsPageResult? = null
    /**
     * The feed name that cachedResult was loaded from; it decides whether that cursor applies.
     */
    private var cachedFeedName: String? = null

    /**
     * Each call loads one page. Example: two calls with category_id "7" and isSubcategory false
     * request page "1", then the first response's next. A different id, the other flag, or a null
     * next starts again at "1".
     */
    suspend fun fetchCategory(
        category_id: String,
        isSubcategory: Boolean,
    ): kotlin.Result<CommentsPageResult> {
        return kotlin.runCatching {
            // The edition is resolved before switching to the IO dispatcher
            val edition = apiProvider()
            withContext(ioDispatcher) {

                // Subcategories and top-level categories get distinct feed ids, so their cursors
                // never mix.
                val feedName = if (isSubcategory) "shopping-subcategories-$category_id" else "shopping-categories-$category_id"
                // The call runs synchronously on the IO thread, and a null body throws, giving a
                // failed Result.
                val response = weaverService.getFeedWithDefaults(
                    feedId = feedName, language = edition.language, country = edition.region,
                    page = (if (cachedFeedName == feedName) cachedResult?.next else null) ?: "1"
                ).execute().body()!!

                // Products for which toFeedCell returns null are dropped, so items can be shorter
                // than response.results.
                val products = response.results.orEmpty().mapNotNull { product ->
                    WeaverItemMapper.toFeedCell(product)
                }

                // The cache changes only after a page succeeds, so a failed call keeps the
                // previous cursor for a retry.
                CommentsPageResult(
                    url = null, next = response.next,
                    items = products,
                ).also { cachedResult = it; cachedFeedName = feedName }
            }
        }
    }

    /**
     * Every returned item, with its children, becomes a ShoppingCategory tree; a null body fails
     * the Result.
     */
    suspend fun fetchCategories(): kotlin.Result<List<ShoppingCategory>> = kotlin.runCatching {
        withContext(ioDispatcher) {
            weaverStaticListService.getDalsaRexData().body()!!
                .let { response -> mapper.toCategories(response) }
        }
    }

    /**
     * Same pattern for icons: a null body or null results list gives a failed Result.
     */
    suspend fun fetchCategoryList(): kotlin.Result<List<ShoppingCategoryIcon>> =
        kotlin.runCatching {
            withContext(ioDispatcher) {
                weaverStaticListService.getShoppingCategoryImages().body()!!
                    .let { response -> mapper.toCategoryIcons(response) }
            }
        }
}
