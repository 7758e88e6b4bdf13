/*
 * Keeps a local map from link ids to wishlist item ids and calls a wishlist HTTP service to add,
 * remove, list and look up a user's items. The direct request methods call the service, update
 * itemIds on success and turn any exception into a result value instead of throwing. The other
 * public methods wrap their arguments in a WishlistAction that carries a CompletableDeferred, send
 * it to an actor on the IO dispatcher and suspend until that deferred is completed. Some of them
 * then stamp the result and publish it on the state relay. removeLinks can only remove links whose
 * item ids were cached earlier by addLinks, fetchWishlist or loadWishlistByBuzzId.
 */
package app.wishlist

import api.WishlistApi
import app.feed.cells.EmptyWishlistCellModel
import app.feed.cells.WishlistCellModel
import com.velvera.services.models.wishlist.LinkID
import com.velvera.services.models.wishlist.WishlistID
import app.network3.BuzzFeedDataModule
import events.EventRelay
import app.comments.CommentsPageResult
import app.http.HttpException
import java.util.UUID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.actor
import logging.Logger2

class WishlistRepository {

    /**
     * Resolved once at construction, so building the repository before BuzzFeedDataModule.instance
     * is set throws IllegalStateException.
     */
    val wishlistService: WishlistApi = (BuzzFeedDataModule.instance
        ?: throw IllegalStateException("BuzzFeedDataModule must be initialized by calling BuzzFeedDataModule.initialize")).clients.storeApi
    /**
     * Maps link id to wishlist item id and is shared by every method that reads or writes it. A
     * later entry for the same link id overwrites the earlier one.
     */
    val itemIds = hashMapOf<Int, Int>()
    val mapper = WishlistMapper
    /**
     * Started in GlobalScope as soon as the repository is built, with WishlistSyncActor(this) as
     * its body.
     */
    val scope = GlobalScope.actor(Dispatchers.IO, block = WishlistSyncActor(this))
    /**
     * syncItems, addItemsById and requestWishlistSync publish their completed results here.
     */
    val state = EventRelay<WishlistResult>()

    suspend fun addLinks(userId: String, linkIds: List<Int>): WishlistResult {
        try {
            val linkIds = linkIds.map { LinkID(it) }
            val response = wishlistService.addWishlistItems(userId, linkIds)

            if (response.isSuccessful) {
                val body = response.body()
                    ?: throw HttpException(response, "Response body was null")

                // Only entries with both link_id and id present are cached, so an item with
                // link_id 7 and id 42 stores itemIds[7] = 42.
                body.forEach { bdResponse ->
                    if (bdResponse.link_id != null && bdResponse.id != null) {
                        itemIds[bdResponse.link_id!!] = bdResponse.id!!
                    }
                }

                return WishlistResult.Complete
            } else {
                throw HttpException(response, "Request was unsuccessful")
            }
        } catch(e: Exception) {
            return WishlistResult.Failure()
        }
    }

    suspend fun fetchWishlist(userId: String, nextPage: String?): WishlistResult {
        return try {
            // A null nextPage loads the first page, and any other value is passed as the cursor to
            // the next-page endpoint. The same null check tells the mapper whether this is the
            // first page.
            val response = if (nextPage == null) {
                wishlistService.getWishlistByUser(userId, true)
            } else {
                wishlistService.getWishlistNext(nextPage)
            }

            if (response.isSuccessful) {
                val body = response.body()
                    ?: throw HttpException(response, "Response body was null")

                val page = mapper.mapResponse(body, nextPage == null)
                cacheItemIds(page)

                WishlistResult.Success(page)
            } else {
                throw HttpException(response, "Request was unsuccessful")
            }
        } catch(e: Exception) {
            // On any error the caller still gets Success, holding a page with null cursors and a
            // single EmptyWishlistCellModel(true).
            WishlistResult.Success(
                CommentsPageResult(
                    null,
                    null,
                    arrayListOf(EmptyWishlistCellModel(true))
                )
            )
        }
    }

    suspend fun loadWishlistByBuzzId(userId: String, buzzId: String): WishlistResult {
        return try {
            val response = wishlistService.getWishlistForBuzz(userId, buzzId)

            if (response.isSuccessful) {
                val body = response.body()
                    ?: throw HttpException(response, "Response body was null")

                // Entries from this response are merged into the cache, replacing earlier item ids
                // for the same link ids.
                val map = mapper.toLinkIdMap(body)
                itemIds.putAll(map)
                WishlistResult.Complete
            } else {
                throw HttpException(response, "Request was unsuccessful")
            }
        } catch (e: Exception) {
            WishlistResult.Failure()
        }
    }

    suspend fun removeLinks(userId: String, linkIds: List<Int>): WishlistResult {
        return try {
            val wishlistIds = arrayListOf<WishlistID>()

            // Links missing from itemIds are skipped, so only the cached subset is sent. When none
            // are cached, no request is made and Failure is returned.
            linkIds.forEach { linkId ->
                if (itemIds.containsKey(linkId)) {
                    wishlistIds += WishlistID(itemIds[linkId]!!)
                }
            }

            if (wishlistIds.isEmpty()) {
                IllegalStateException("Not found in Cache")
                return WishlistResult.Failure()
            }

            val response = wishlistService.removeWishlistItems(userId, wishlistIds)
            if (response.isSuccessful) {
                // Every requested link id is dropped from the cache, including ones that had no
                // cached item id.
                linkIds.forEach(itemIds::remove)
                WishlistResult.Complete
            } else {
                throw HttpException(response, "Request was unsuccessful")
            }
        } catch (e: Exception) {
            Logger2.logException(e, "Error removing item from wishlist, could not find items in cache")
            IllegalStateException("Not found in Cache")
            WishlistResult.Failure()
        }
    }

    private fun cacheItemIds(page: CommentsPageResult) {
        // Only WishlistCellModel items are cached, and other cell types in the page are ignored.
        page.items.filterIsInstance(WishlistCellModel::class.java).forEach { cell ->
            itemIds[cell.linkId] = cell.id.toInt()
        }
    }

    suspend fun syncItems(linkIds: List<Int>, userId: String): Boolean {
        val deferred = CompletableDeferred<WishlistResult>()
        val action = WishlistAction.AddItemsAction(userId = userId, linkIds = linkIds, channel = deferred)
        scope.send(action)
        // Suspends until the actor completes the deferred. If the deferred is never completed,
        // this call does not return.
        val completion = deferred.await()
        // The result is stamped before publishing so that subscribers of state can tell which
        // action produced it. No request id is passed here.
        completion.action = action
        completion.requestId = null
        state.publish(completion)
        // Returns true only for Complete.
        return completion is WishlistResult.Complete
    }

    /**
     * Any result other than Success, or any exception, yields an empty page with null cursors.
     */
    suspend fun fetchFeed(userId: String, buzzId: String?): CommentsPageResult {
        return try {
            val deferred = CompletableDeferred<WishlistResult>()
            scope.send(WishlistAction.FetchWishlistAction(userId, buzzId, channel = deferred))
            val result = deferred.await()

            if (result is WishlistResult.Success) {
                result.feed
            } else {
                throw IllegalStateException("Unable to fetch feed")
            }
        } catch(e: Exception) {
            CommentsPageResult(null, null, emptyList())
        }
    }
    /**
     * The result is not published to state, and the boolean is true only if the actor answers
     * Complete.
     */
    suspend fun cacheItems(linkIds: List<Int>): Boolean {
        val deferred = CompletableDeferred<WishlistResult>()
        scope.send(WishlistAction.CachedItemsAction(linkIds, channel = deferred))
        return deferred.await() is WishlistResult.Complete
    }

    suspend fun addItemsById(userId: String, linkIds: List<Int>, requestId: UUID?): Boolean {
        val deferred = CompletableDeferred<WishlistResult>()
        val action = WishlistAction.RemoveItemsAction(userId = userId, linkIds = linkIds, channel = deferred)
        scope.send(action)

        val completion = deferred.await()
        completion.action = action
        // The caller's requestId is attached so subscribers can match this published result to
        // their own request.
        completion.requestId = requestId
        state.publish(completion)

        return completion is WishlistResult.Complete
    }

    /**
     * Returns nothing, so callers learn the outcome only through state.
     */
    suspend fun requestWishlistSync(userId: String, buzzId: String) {
        val deferred = CompletableDeferred<WishlistResult>()
        val action = WishlistAction.FetchFeedAction(userId, buzzId, channel = deferred)
        scope.send(action)

        val completion = deferred.await()
        completion.action = action
        completion.requestId = null
        state.publish(completion)
    }

    /**
     * Messages sent to the actor. Each variant except IdleAction carries the deferred its sender
     * awaits, and ServerAction is a marker implemented by AddItemsAction, RemoveItemsAction and
     * FetchFeedAction.
     */
    sealed class WishlistAction {
        /**
         * Default value of WishlistResult.action until a caller stamps the result.
         */
        object IdleAction : WishlistAction()
        class AddItemsAction(
            val userId: String,
            val linkIds: List<Int>,
            val channel: CompletableDeferred<WishlistResult>
        ) : WishlistAction(), ServerAction
        class RemoveItemsAction(
            val userId: String,
            val linkIds: List<Int>,
            val channel: CompletableDeferred<WishlistResult>
        ) : WishlistAction(), ServerAction
        class CachedItemsAction(
            val linkIds: List<Int>,
            val channel: CompletableDeferred<WishlistResult>
        ) : WishlistAction()
        class FetchWishlistAction(
            val userId: String,
            val buzzId: String?,
            val channel: CompletableDeferred<WishlistResult>
        ): WishlistAction()
        class FetchFeedAction(
            val userId: String,
            val buzzId: String,
            val channel: CompletableDeferred<WishlistResult>
        ): WishlistAction(), ServerAction
        interface ServerAction
    }

    /**
     * Complete means the request succeeded with no data, Success carries a page and Failure
     * carries nothing. action and requestId are mutable fields shared by all subclasses.
     */
    sealed class WishlistResult {
        var action: WishlistAction = WishlistAction.IdleAction
        var requestId: UUID? = null
        object Complete : WishlistResult()
        class Success(val feed: CommentsPageResult) : WishlistResult()
        class Failure : WishlistResult()
    }
}
