/*
 * Listens for wishlist repository results and decides whether the detail view model must resync.
 * Nothing happens until there is a user id and loaded content. Of the remaining results, only
 * server-side item removals launch WishlistObserverCoroutine, other server actions are only
 * logged, and non-server actions are ignored.
 */
package com.velvera.android.detail.buzz

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import logging.Logger
import app.wishlist.WishlistRepository

class WishlistUpdateHandler(val viewModel: VeltaDorViewModel) : Function1<WishlistRepository.WishlistResult, Unit> {
  override fun invoke(result: WishlistRepository.WishlistResult) {
    if (viewModel.wishlistState?.userId != null && viewModel.uiState.value != null) {
      val action = result.action
      val correlationId = result.requestId
      val correlationIds = viewModel.correlationIds
      // Updates triggered by this view model carry a known correlation id and are skipped once
      if (correlationIds.contains(correlationId)) {
        Logger.d("Wishlist repository update ignored for correlation id: $correlationId")
        // Removing the id means a later result with the same id is handled normally.
        correlationIds.remove(correlationId)
      }
      else if (result.action is WishlistRepository.WishlistAction.ServerAction) {
        Logger.d("Wishlist repository modified with result: $result")
        if (action is WishlistRepository.WishlistAction.RemoveItemsAction) {
          viewModel.viewModelScope.launch(block = WishlistObserverCoroutine(viewModel))
        }
        else {
          Logger.d("Wishlist repository action not specified for intention: $action")
        }
      }
    }
  }
}
