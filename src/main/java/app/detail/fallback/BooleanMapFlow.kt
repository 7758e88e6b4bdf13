/*
 * Turns a subscription-status flow into a flow of booleans, one per status, in the order they
 * arrive.
 */
package app.detail.fallback

import app.billing.BillingRepository.SubscriptionStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
* Mapping operator implementation from SubscriptionStatus -> Boolean
 */
internal class BooleanMapFlow(private val source: Flow<SubscriptionStatus>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each call to collect starts a fresh collection of source.
        source.collect { collector.emit(it.isSubscribed) }
    }
}
