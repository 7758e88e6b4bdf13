/*
 * Loads feed pages one at a time and keeps the paging state in four mutable fields. loadNextPage
 * refuses to start while loading is set or once hasMore is false. It picks a repository call by
 * ListKind, using the stored page number or cursor. It then updates that state from the result:
 * the "page" parameter of result.url wins, otherwise result.next becomes the cursor.
 * buildLatestFeed is independent of paging and pairs the items with a viewed-id lookup for
 * LATEST-style feeds.
 */
package app.feed4

import android.app.Application
import android.net.Uri
import android.preference.PreferenceManager
import app.auth.AuthListener
import app.auth.AuthManager
import app.bookmark.BookmarkRepository
import comments.CommentsRepository
import app.experiments.ShoppingExperiment
import comments.getMyComments
import app.experiments2.SearchHintFeatureToggle
import app.feed.cells.CellSectionModel
import app.feed.cells.FeedCellModel
import app.feed3.LaunchPing
import app.feed3.LatestFeedResult
import logging.Logger
import app.comments.CommentsPageResult
import app.model.FeedStyle
import app.paging.LoadInProgressException
import app.paging.NoMorePagesException
import app.search.QueryParams
import app.search.ShoppingSearchRequest
import app.tabs.ListKind
import app.tabs.FeedType
import app.settings.Edition
import app.wishlist.WishlistRepository
import com.velvera.commonutils.isNotNullOrBlank
import com.velvera.commonutils.nullIfBlank
import com.velvera.data.common.R
import kotlinx.coroutines.CancellationException

@Suppress("LongParameterList")
internal class FeedPageLoader(
    private val context: Application,
    private val feedPageRepository: LaunchPing,
    private val bookmarkRepository: BookmarkRepository,
    private val authRepository: AuthManager,
    private val wishlistRepository: WishlistRepository,
    private val commentsRepository: CommentsRepository,
    private val edition: Edition,
) {

    /**
     * Throws IllegalStateException when userStateSubject holds no user. Only the bookmarks,
     * wishlist and my-comments branches call it, so other feeds load while logged out.
     */
    fun getCurrentUser(): AuthListener =
        authRepository.userStateSubject.value?.user ?: throw IllegalStateException(
            "User must be logged in!",
        )

    /**
     * Null means the first page; loadNextPage reads it as 1. It is only set from the "page" query
     * parameter of a result URL.
     */
    var nextPage: Int? = null
    /**
     * Taken from result.next when the result has no URL. It is passed to the bookmark, wishlist,
     * comments and shopping-search calls.
     */
    var nextCursor: String? = null
    /**
     * Set before a fetch starts and cleared when a result arrives or a non-cancellation error is
     * thrown.
     */
    var loading = false
    /**
     * Once false, every later loadNextPage throws NoMorePagesException before any request.
     */
    var hasMore = true

    /**
     * Returns null unless FeedStyle.of(feed) includes LATEST.
     */
    fun buildLatestFeed(items: ArrayList<Any>, feed: ListKind?): LatestFeedResult? {
        if (!FeedStyle.of(feed).contains(FeedStyle.LATEST)) {
            return null
        }

        val viewedBuzzDao = feedPageRepository.database.viewedBuzzDao()

        // Only top-level FeedCellModel items give ids here. Section models are skipped and add
        // their nested items' ids below, after the top-level ones.
        val ids =
            items.mapNotNull { item ->
                when (item) {
                    is FeedCellModel -> item.id
                    is CellSectionModel<*> -> null
                    else -> null
                }
            }.toMutableList()

        ids += items.filterIsInstance<CellSectionModel<*>>().flatMap { it.items.map { it.id } }

        // The original items list is passed through unchanged beside the filtered ids.
        return LatestFeedResult(
            viewedBuzzDao.filterExistingIds(ArrayList(ids)),
            items,
        )
    }

    @Throws(LoadInProgressException::class, NoMorePagesException::class)
    suspend fun loadNextPage(feed: FeedArgs?, nlId: Int): CommentsPageResult {
        // The in-progress check comes before the no-more-pages check, so a running load is
        // reported even when the last page was reached.
        if (loading) {
            Logger.log("A load is already in progress.")
            throw LoadInProgressException()
        }

        if (!hasMore) {
            Logger.log("There are no additional pages to load.")
            throw NoMorePagesException()
        }

        // These argument checks throw before loading is set, so a bad call leaves the paging state
        // untouched.
        val feedArgs = feed
            ?: throw IllegalArgumentException(
                "Feed arguments are null!",
            )

        val feedModel = feedArgs.feed
            ?: throw IllegalArgumentException(
                "Feed is null!",
            )

        // This local shadows the field; with no stored page, the request asks for page "1".
        val nextPage = this.nextPage ?: 1
        // Everything after this point runs inside the try, so a non-cancellation failure clears
        // the flag again.
        loading = true
        val nextCursor = this.nextCursor
        val result =
            try {
            when (feedModel) {
                ListKind.BOOKMARKS -> {
                    // The first bookmark page is fetched by user id, and later pages by the stored
                    // cursor.
                    if (nextCursor == null) {
                        bookmarkRepository.fetchBookmarksForUser(getCurrentUser().userId)
                    } else {
                        bookmarkRepository.fetchBookmarkByUrl(nextCursor)
                    }
                }
                ListKind.WISHLIST -> wishlistRepository.fetchFeed(getCurrentUser().userId, nextCursor)
                ListKind.MY_COMMENTS -> {
                    commentsRepository.getMyComments(
                        nextCursor,
                        CommentsRepository.SortOrder.DATE,
                        getCurrentUser().userId,
                    )
                }
                ListKind.SEARCH -> {
                    // Search needs both metaFeedId and a non-blank query; without them an empty
                    // result is returned and no request is made.
                    val args = FeedArgs2(feedModel.args)
                    val pageNumber = args.metaFeedId
                    val query = args.query.nullIfBlank
                    if (pageNumber == null || query == null) {
                        CommentsPageResult(null, null, emptyList())
                    } else {
                        val feedType = FeedType.fromId(pageNumber)
                        // The shopping search path needs a SHOPPING feed type plus both feature
                        // checks; otherwise the page-number search below is used.
                        if (feedType == FeedType.SHOPPING &&
                            SearchHintFeatureToggle.instance.isEnabled() &&
                            Edition.FeatureFlagsHelper.isEnabled(context)
                        ) {
                            // A blank but non-null cursor counts as no cursor for hasCursor, yet
                            // it is still parsed below, falling back to from 0 and size 20.
                            val hasCursor = nextCursor.isNotNullOrBlank()
                            // The size comes from the cursor when it parses, or defaults to 20. It
                            // is then rounded up to a multiple of 6, so 20 becomes 24, 13 becomes
                            // 18, and 30 stays 30.
                            var size = 20
                            var from = 0
                            if (nextCursor != null) {
                                // The cursor is a URL carrying "from" and "size" query parameters
                                val uri = Uri.parse(nextCursor)
                                from = uri?.getQueryParameter("from")?.toIntOrNull() ?: 0
                                uri?.getQueryParameter("size")?.toIntOrNull()?.let { size = it }
                            }
                            // Make sure the size is divisible by 6
                            while (size % 6 != 0) {
                                size++
                            }

                            val request =
                                ShoppingSearchRequest(
                                    query,
                                    edition.code,
                                    edition.locale,
                                    size,
                                    from,
                                    listOf("amazon"),
                                )

                            feedPageRepository.fetchShoppingPage(request, hasCursor)
                        } else {
                            // Plain search pages by page number and ignores the cursor.
                            val args =
                                QueryParams().apply {
                                    put("q", query)
                                    put("s", "mobile_app")
                                    put("page", nextPage.toString())
                                }

                            feedPageRepository.fetchSearchPage(args, FeedStyle.of(feedModel))
                        }
                    }
                }
                // The gift-guide request carries only the slug, with no page number or cursor.
                ListKind.GIFT_GUIDE -> {
                    val guideSlug = feedModel.slug
                    feedPageRepository.loadFeedBySlug(context, guideSlug)
                }
                else -> {
                    // LATEST is swapped for the SHOPPING_LITE slug only when the shopping
                    // experiment is on and the show-more-shopping preference is false. The
                    // preference counts as true when unset.
                    var slug = feedModel.slug
                    val shouldUpgradeLatestTab = run {
                        val preferenceManager = PreferenceManager.getDefaultSharedPreferences(context)
                        val shoppingExperimentEnabled = ShoppingExperiment.instance.isEnabled()
                        if (!shoppingExperimentEnabled) return@run false

                        val showMoreShopping =
                            preferenceManager.getBoolean(context.getString(R.string.preference_key_show_more_shopping), true)

                        !showMoreShopping && feedModel == ListKind.LATEST
                    }

                    if (shouldUpgradeLatestTab) {
                        slug = ListKind.SHOPPING_LITE.slug
                    }

                    val currentPage = nextPage.toString()
                    feedPageRepository.loadFeedPage(
                        slug,
                        edition.code,
                        edition.locale,
                        currentPage,
                        FeedStyle.of(feedModel),
                        nlId,
                    )
                }
            }
            } catch (e: Throwable) {
                // A cancelled load leaves the flag to its canceller (reset() or onCleared), which
                // may already have started the next load.
                if (e !is CancellationException) loading = false
                throw e
            }

        // A URL takes priority over next. For example, a URL ending "?page=3" sets nextPage to 3
        // and keeps hasMore true. A URL without a numeric page sets nextPage to null and ends
        // paging.
        val nextRoute = result.url

        if (nextRoute == null) {
            // With no URL, a null or empty next ends paging; otherwise it becomes the cursor.
            // nextPage is left as it was.
            if (result.next.isNullOrEmpty()) {
                loading = false
                hasMore = false
            } else {
                loading = false
                this.nextCursor = result.next
                hasMore = true
            }
        } else {
            loading = false
            val uri = Uri.parse(nextRoute)
            val pageNumber = uri?.getQueryParameter("page")?.toIntOrNull()
            this.nextPage = pageNumber
            hasMore = pageNumber != null
        }

        return result
    }
}
