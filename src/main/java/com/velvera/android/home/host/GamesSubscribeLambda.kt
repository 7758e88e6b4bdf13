package com.velvera.android.home.host

import androidx.core.view.isVisible

class GamesSubscribeLambda(private val fragment: GamesFragment) {
    suspend operator fun invoke(state: GamesViewModel.State) {
        // Initial changes nothing on screen. Error hides the shimmer and the refresh indicator and
        // leaves the list and empty view as they were.
        when (state) {
            is GamesViewModel.State.Initial -> {
                // Nothing to show yet
            }
            is GamesViewModel.State.Loading -> {
                fragment.binding.shimmerLoading.show()
                fragment.binding.emptyView.hide()
                fragment.binding.recyclerView.isVisible = false
            }
            is GamesViewModel.State.Loaded -> {
                fragment.binding.recyclerView.isVisible = true
                fragment.binding.swipeRefresh.isRefreshing = state.isRefreshing
                fragment.binding.shimmerLoading.hide()
                // If the adapter or its differ is null, the new list is silently dropped.
                fragment.adapter?.mDiffer?.submitList(state.content, null)
            }
            is GamesViewModel.State.Error -> {
                fragment.binding.shimmerLoading.hide()
                fragment.binding.swipeRefresh.isRefreshing = false
            }
        }
    }
}
