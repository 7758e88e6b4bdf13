/*
 * Reacts to wishlist results and, only for a RemoveItemsAction while itemsData holds a list,
 * launches updateWishList in viewModelScope.
 */
package app.feed4

import androidx.lifecycle.viewModelScope
import app.wishlist.WishlistRepository
import kotlinx.coroutines.launch

internal class WishlistStateLambda(
    private val viewModel: FeedViewModel,
) : Function1<WishlistRepository.WishlistResult, Unit> {
    override fun invoke(result: WishlistRepository.WishlistResult) {
        (result.action as? WishlistRepository.WishlistAction.RemoveItemsAction)?.let { action ->
            viewModel.itemsData.value?.let { items ->
                val linkIds = action.linkIds
                // The items list is read before launching, so the update works from that snapshot.
                viewModel.viewModelScope.launch {
                    viewModel.updateWishList(items, linkIds)
                }
            }
        }
    }
}
