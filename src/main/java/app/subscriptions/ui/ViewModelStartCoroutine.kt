package app.subscriptions.ui

import kotlinx.coroutines.CoroutineScope

// Loads the repository state when the view model starts.
class ViewModelStartCoroutine(val viewModel: SubscriptionViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Product details are queried first. Each suspend call finishes before the next one
        // starts.
        viewModel.subscriptionRepository.queryProductDetails()
        viewModel.subscriptionRepository.queryActiveSubscriptions()
    }
}
