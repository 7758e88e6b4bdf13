package app.wishlist

import kotlinx.coroutines.channels.ActorScope
import app.wishlist.WishlistRepository.WishlistAction
import app.wishlist.WishlistRepository.WishlistResult

/**
 * Runs as an actor body, taking actions one at a time from the channel, so repository calls from
 * this actor never overlap.
 */
class WishlistSyncActor (private val repository: WishlistRepository)
    : suspend (ActorScope<WishlistAction>) -> Unit {

    override suspend operator fun invoke(variable: ActorScope<WishlistAction>) {
        // The loop ends when the channel is closed. Each action's own channel is completed with
        // the repository result.
        for (actions in variable.channel) {
            when (actions) {         // by making when exhaustive, every WishlistAction
                // has to be accounted for. Any new additions to the DS should break this
                // code and thrown a compile time error
                is WishlistAction.FetchWishlistAction -> actions.channel.complete(repository.fetchWishlist(actions.userId, nextPage = actions.buzzId))
                is WishlistAction.FetchFeedAction -> actions.channel.complete(repository.loadWishlistByBuzzId(userId = actions.userId, buzzId = actions.buzzId))
                is WishlistAction.AddItemsAction -> actions.channel.complete(repository.addLinks(userId = actions.userId, linkIds = actions.linkIds))
                is WishlistAction.RemoveItemsAction -> actions.channel.complete(repository.removeLinks(userId = actions.userId, linkIds = actions.linkIds))
                is WishlistAction.CachedItemsAction -> {
                    // complete only if every requested id is already cached
                    var result: WishlistResult = WishlistResult.Complete
                    // An empty linkIds list leaves the result as Complete. The loop stops at the
                    // first id missing from itemIds.
                    for (linkId in actions.linkIds) {
                        if (!repository.itemIds.containsKey(linkId)) {
                            IllegalStateException()
                            result = WishlistResult.Failure()
                            break
                        }
                    }
                    actions.channel.complete(result)
                }
                is WishlistAction.IdleAction -> {
                }  //ignore
            }
        }
    }
}
