/*
 * Coroutine body that removes wishlist items and then toggles the flag of one cell. It needs
 * loaded content and an existing wishlist state with a user id. It reports each outcome through
 * snackbarMessages or showRemoveFailure, and any exception ends in the generic "unknown" failure.
 */
package com.velvera.android.detail.buzz

import com.velvera.android.detail.page.R
import kotlinx.coroutines.CoroutineScope
import logging.Logger
import java.util.UUID

class RemoveWishlistIdsCoroutine(val viewModel: VeltaDorViewModel, val ids: List<Int>, val position: Int) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val repository = viewModel.wishlistRepository
    val uiState = viewModel.uiState
    try {
      if (uiState.value == null) {
        viewModel.showRemoveFailure("content is null", R.string.error_snackbar_try_again)
        return
      }
      if (!repository.cacheItems(ids)) {
        viewModel.showRemoveFailure("wishlist ids already removed; ids: $ids", R.string.removed_from_wishlist)
      } else {
        val correlationId = UUID.randomUUID()
        // The id is recorded before the request, so WishlistUpdateHandler skips one repository
        // result that carries it.
        viewModel.correlationIds.add(correlationId)
        Logger.d("Wishlist correlation id: $correlationId")
        val wishlistId: String = viewModel.wishlistState?.userId!!
        if (repository.addItemsById(wishlistId, ids, correlationId)) {
          viewModel.snackbarMessages.value = R.string.removed_from_wishlist
        } else {
          viewModel.showRemoveFailure("removal failed", R.string.error_snackbar_try_again)
        }
      }
      val content = uiState.value ?: throw IllegalStateException("Content value should not be null!")
      // This is reached after both branches above, so the cell at position is toggled even when
      // the ids were already removed or the request failed.
      content.cellModels = viewModel.toggleItemFlag(position, content.cellModels)
      uiState.value = content
    }
    catch (e: Exception) {
      viewModel.showRemoveFailure("unknown", e = e)
    }
  }
}
