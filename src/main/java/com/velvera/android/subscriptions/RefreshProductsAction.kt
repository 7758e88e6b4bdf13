package com.velvera.android.subscriptions

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Query to fire off a refresh of the products, unless a query is already running.
 */
class RefreshProductsAction(
    private val fragment: SubscriptionsFragment,
) : (() -> Unit) {
    override fun invoke() {
        val vm = fragment.viewModel

        // Skipped while a query runs, so repeated taps do not start parallel queries.
        if (!vm.subscriptionRepository.queryInProgress) {
            // Runs in the view model's scope on IO, so it is not tied to the fragment's view.
            vm.viewModelScope.launch(context = Dispatchers.IO) {
                vm.refreshProducts()
            }
        }
    }
}
