/*
 * Links endless scrolling to the feed's view model: it reports loading while the state equals
 * LoadingState and calls page() when more is requested.
 */
package com.velvera.android.home.shopping.collections

import app.paging.EndlessScrollListener

/**
 * Implementation of an [EndlessScrollListener] for the next page.
 */
class ShoppingCollectionLoadMore(
    private val fragment: ShoppingCollectionFeedFragment
) : EndlessScrollListener() {

    override fun isLoading(): Boolean =
        fragment.viewModel.state.value ==
                ShoppingCollectionFeedViewModel.ShoppingCollectionState.LoadingState

    override fun onLoadMore() {
        fragment.viewModel.page()
    }
}
