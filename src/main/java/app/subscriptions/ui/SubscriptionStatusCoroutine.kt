package app.subscriptions.ui

import app.billing.BillingRepository

/**
 * Takes each store subscription status: a subscription that became active after the subscribe
 * button started a purchase leaves a sign-in pending (closing the screen then restarts the app).
 */
class SubscriptionStatusCoroutine(private val viewModel: SubscriptionViewModel) :
    suspend (BillingRepository.SubscriptionStatus) -> Unit {
    override suspend fun invoke(status: BillingRepository.SubscriptionStatus) {
        if (status.isSubscribed && viewModel.purchaseLaunched) {
            viewModel.isSignInPending = true
        }
    }
}
