/*
 * Coroutine body that, once content is loaded, lets the view model sync its wishlist state and
 * then sets the same content back on uiState.
 */
package com.velvera.android.detail.buzz

import kotlinx.coroutines.CoroutineScope

class WishlistObserverCoroutine(val viewModel: VeltaDorViewModel) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val content = viewModel.uiState.value
    if (content != null) {
      viewModel.syncWishlistState(content)
      viewModel.uiState.value = content
    }
  }
}
