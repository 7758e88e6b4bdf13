/*
 * Re-emits each billing subscription status from the source as its isSubscribed Boolean, one per
 * status, in order. Each collect subscribes to the source anew, so its errors and completion reach
 * the caller unchanged.
 */
package com.velvera.android.detail.buzz

import app.billing.BillingRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MappedBooleanFlow(
    private val source: Flow<BillingRepository.SubscriptionStatus>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(MappedBooleanCollector(collector))
    }

    private class MappedBooleanCollector(
        private val collector: FlowCollector<Boolean>
    ) : FlowCollector<BillingRepository.SubscriptionStatus> {

        override suspend fun emit(value: BillingRepository.SubscriptionStatus) {
            collector.emit(value.isSubscribed)
        }
    }
}
