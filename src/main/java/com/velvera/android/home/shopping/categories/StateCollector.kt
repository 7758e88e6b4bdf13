/*
 * Turns each view-model state into list updates and a render event for the fragment: a successful
 * result's items are appended to feedItems, then the state maps to one CommentsEvent.
 */
package com.velvera.android.home.shopping.categories

import app.network3.CommentsEvent
import com.velvera.android.home.shopping.categories.ShoppingCategoryFeedViewModel.UiState
import kotlinx.coroutines.flow.FlowCollector

internal class StateCollector(private val fragment: ShoppingCategoryFeedFragment) :
    FlowCollector<UiState> {
    override suspend fun emit(value: UiState) {
        if (value is UiState.Success) {
            fragment.run {
                // A non-page success is added only to an empty list, and toList gives the differ a
                // snapshot that later appends won't change.
                if (feedItems.isEmpty() || value.isPage) {
                    feedItems.addAll(value.content.items)
                    adapter?.differ?.submitList(feedItems.toList())
                }
            }
        }
        // EMPTY depends only on the latest result, so an empty extra page gives EMPTY even while
        // earlier pages are shown.
        fragment.renderState(
            when (value) {
                UiState.Loading -> CommentsEvent.LOADING
                UiState.PageLoading -> CommentsEvent.PAGINATING
                is UiState.Success -> if (value.content.items.isEmpty()) CommentsEvent.EMPTY else CommentsEvent.CONTENT
                is UiState.Error -> CommentsEvent.ERROR
            }
        )
    }
}
