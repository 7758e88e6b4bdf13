package app.feed3

import android.content.Context
import api.SearchApi
import api.ShoppingFeedApi
import api.ShoppingFeedApi.FeedDefaults.getFeedWithDefaults
import api.ShoppingListsApi
import app.comments.CommentsPageResult
import app.model.FeedStyle
import com.velvera.android.BuzzFeedApplication
import com.velvera.data.common.database.ViewedDatabase
import com.velvera.services.models.WeaverResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import userprefs.ShowShoppingCellTooltip

/**
 * The feed repository: loads one page of a feed (by slug and page number) or of the post search
 * from the content server and maps it to cells with [FeedMapper]. The experiment switches are
 * read on every page, so a change applies from the next page on.
 */
class LaunchPing(
    val context: BuzzFeedApplication,
    val api: ShoppingFeedApi,
    val userApi: ShoppingListsApi,
    val searchApi: SearchApi,
    val viewedDatabase: ViewedDatabase,
    val showShoppingCellTooltip: ShowShoppingCellTooltip,
    val useFeaturedStories: Boolean,
    val enableFeaturedStoriesVerticalScroll: () -> Boolean,
    val enableIcymiFeaturedStories: () -> Boolean,
    val enableGiftGuide: () -> Boolean,
    val enableTrending: () -> Boolean,
    val icymiPreference: String?,
    val identifier: String,
) {
    /** The store of the posts the reader opened. */
    val database: ViewedDatabase get() = viewedDatabase

    /**
     * One page of the feed [slug]. [offset] is the count of cells the feed already shows, so the
     * first post of the first page alone becomes the splash.
     */
    suspend fun loadFeedPage(
        slug: String,
        country: String,
        language: String,
        page: String,
        styles: List<FeedStyle>,
        offset: Int,
    ): CommentsPageResult {
        val response = fetch(api.getFeedWithDefaults(slug, language, country, page))
        // Mapped off the main thread: on LATEST feeds the mapper asks the viewed-posts database.
        return withContext(Dispatchers.IO) { mapper(slug, slug).mapFeedPage(styles, response, offset.coerceAtLeast(0)) }
    }

    /** The first page of the guide feed [slug] in the edition of [context]. */
    suspend fun loadFeedBySlug(context: Context, slug: String): CommentsPageResult {
        val edition = app.settings.Edition.current(context)
        return loadFeedPage(slug, edition.code, edition.language, "1", emptyList(), 0)
    }

    /** One page of the post search; [args] holds the query parameters. */
    suspend fun fetchSearchPage(args: Map<String, String>, styles: List<FeedStyle>): CommentsPageResult {
        val response = fetch(searchApi.searchBuzzes(args))
        return withContext(Dispatchers.IO) { mapper("search", "").mapFeedPage(styles + FeedStyle.NO_SPLASH, response, 0) }
    }

    /**
     * One page of the commerce search for [request]; on a later page ([hasCursor]) the results
     * header may be left out. A search with no buzzes or no products gives an empty page.
     */
    suspend fun fetchShoppingPage(request: app.search.ShoppingSearchRequest, hasCursor: Boolean): CommentsPageResult {
        val response = app.network3.BuzzFeedDataModule.instance!!.clients.commentsApi.searchCommerce(request)
        val body = response.body()
        if (!response.isSuccessful || body == null) throw app.http.HttpException(response, null)
        return mapper("search", "").commerceSearchMapper.map(body, request, hasCursor)
            ?: CommentsPageResult(null, null, emptyList())
    }

    private fun mapper(feedName: String, pageTitle: String) = FeedMapper(
        app = context,
        trendingProductsEnabled = enableTrending(),
        icymiEnabled = enableIcymiFeaturedStories() && icymiPreference != null,
        giftGuideEnabled = enableGiftGuide,
        featuredEnabled = if (useFeaturedStories) enableFeaturedStoriesVerticalScroll else { -> false },
        feedName = feedName,
        pageTitle = pageTitle,
        viewedDatabase = viewedDatabase,
        experimentFlags = showShoppingCellTooltip,
        experimentEnabled = useFeaturedStories,
    )

    private suspend fun fetch(call: Call<WeaverResponse>): WeaverResponse = withContext(Dispatchers.IO) {
        val response = call.execute()
        if (!response.isSuccessful) throw app.http.HttpException(response, null)
        response.body() ?: throw app.http.HttpException(response, null)
    }
}
