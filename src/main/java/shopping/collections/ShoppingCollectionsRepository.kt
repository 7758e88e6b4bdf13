/*
 * Loads the shopping collection list and the paged feed of one collection from the product API on
 * the IO dispatcher, returning each outcome as a Result. The collection list is served from the
 * shared item cache when present, and stored there after a successful fetch. Feed pages come from
 * a Paginator that is kept across calls and rebuilt when the query or edition changes, so repeated
 * calls for the same pair move forward through pages.
 */
package shopping.collections

import api.ShoppingFeedApi.FeedDefaults.getFeedWithDefaults
import app.feed3.WeaverItemMapper
import app.feed5.ItemCache
import app.network3.BuzzFeedDataModule
import app.network3.requireBody
import app.network3.requireSuccessful
import app.comments.CommentsPageResult
import app.settings.Edition
import com.velvera.commonutils.nullIfBlank
import app.feed3.ResponseParseException
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import paging.Paginator

class ShoppingCollectionsRepository(
  private val cacheProvider: () -> Edition
) {

  /**
   * Paginator for the current feed; it is replaced whenever collectionsFeed no longer matches the
   * requested query and edition.
   */
  var collectionsCache: Paginator? = null
  /** The collection and edition the paginator was built for. */
  private var collectionsFeed: Pair<String, Edition>? = null
  private val ioDispatcher = Dispatchers.IO
  /**
   * Resolved at construction, so creating the repository before BuzzFeedDataModule is initialized
   * throws IllegalStateException.
   */
  private val weaverService = (BuzzFeedDataModule.instance
    ?: throw IllegalStateException("BuzzFeedDataModule must be initialized by calling BuzzFeedDataModule.initialize"))
    .clients.productApi
  private val mapper = ShoppingCollectionsMapper()
  private val cache = ItemCache.sharedCache.value

  suspend fun getCollectionFeed(query: String): Result<CommentsPageResult> = runCatching {
    // The edition is read on every call, so a changed edition rebuilds the paginator below.
    val edition = cacheProvider()

    withContext(ioDispatcher) {
      // The paginator is built on the first request, and again for another collection or edition;
      // it is reused for the following pages.
      if (collectionsCache == null || collectionsFeed != query to edition) {
        collectionsFeed = query to edition
        collectionsCache = Paginator(Paginator.Config { token ->
          weaverService.getFeedWithDefaults(
            feedId = "homebuilder-shopping-collections-$query",
            language = edition.language,
            country = edition.region,
            page = token.nullIfBlank ?: "1",
          ).execute()
        })
      }

      val collectionsResponse = collectionsCache!!.loadNextPage()
      collectionsResponse.requireSuccessful()
      requireBody(collectionsResponse)
      val body = collectionsResponse.body()!!

      // Mapping errors are rethrown as ResponseParseException with only the original message, and runCatching returns
      // them as a failed Result.
      try {
        // Cells for which the item mapper returns null are dropped, and body.next is passed
        // through unchanged.
        CommentsPageResult(null, body.next, body.results!!.mapNotNull { WeaverItemMapper.toFeedCell(it) })
      } catch (e: Exception) {
        throw ResponseParseException(e.message, null)
      }
    }
  }

  suspend fun getCollections(): Result<List<ShoppingCollection>> = runCatching {
    withContext(ioDispatcher) {
      val typeToken = typeOf<List<ShoppingCollection>>()
      val cacheResult: List<ShoppingCollection>? =
        cache.getItem(typeToken)
      if (cacheResult != null) {
        cacheResult
      } else {
        val response = weaverService.getShoppingCollections()
        response.requireSuccessful()
        requireBody(response)
        val body = response.body()!!

        val collections = try {
          mapper.mapCollections(body)
        } catch (e: Exception) {
          throw ResponseParseException(e.message, null)
        }
        cache.putItem(typeToken, collections)
        collections
      }
    }
  }
}
