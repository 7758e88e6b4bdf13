/*
 * Turns an AuthState shared flow into a Boolean flow: each collect wraps the downstream collector,
 * which then gets one mapped value per upstream emission.
 */
package app.subscriptions.ui

import app.auth.AuthState
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IsSubscribedFlow(val subscriptionFlow: SharedFlow<AuthState?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        subscriptionFlow.collect(IsSubscribedFlowCollector(collector))
    }

    class IsSubscribedFlowCollector(val collector: FlowCollector<Boolean>) : FlowCollector<AuthState?> {
        override suspend fun emit(value: AuthState?) {
            // A null state emits false without calling isSubscribed().
            collector.emit(value != null && value.isSubscribed())
        }
    }
}
