/*
 * Maps each billing SubscriptionStatus to its isSubscribed flag; SubscriptionViewModel dedupes
 * this with distinctUntilChanged and holds it as a StateFlow that starts at false.
 */
package app.subscriptions.ui

import app.billing.BillingRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SubscriptionActiveFlow(val upstream: MutableSharedFlow<BillingRepository.SubscriptionStatus>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Collecting a shared flow never completes on its own, so this suspends until the
        // collecting coroutine is cancelled.
        upstream.collect(SubscriptionActiveFlowCollector(collector))
    }

    class SubscriptionActiveFlowCollector(val collector: FlowCollector<Boolean>) :
        FlowCollector<BillingRepository.SubscriptionStatus> {
        override suspend fun emit(value: BillingRepository.SubscriptionStatus) {
            collector.emit(value.isSubscribed)
        }
    }
}
