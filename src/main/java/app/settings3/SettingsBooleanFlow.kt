/*
 * Wraps a shared stream of subscription statuses as a stream of their subscribed flags, mapping
 * each status as it arrives for every collector.
 */
package app.settings3

import app.billing.BillingRepository
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps subscription status updates to whether the user is subscribed.
 */
internal class SettingsBooleanFlow(
    private val source: SharedFlow<BillingRepository.SubscriptionStatus>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(Emitter(collector))
    }

    private class Emitter(
        private val collector: FlowCollector<Boolean>
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // This non-null cast throws on a null status instead of emitting false.
            collector.emit((value as BillingRepository.SubscriptionStatus).isSubscribed)
        }
    }
}
