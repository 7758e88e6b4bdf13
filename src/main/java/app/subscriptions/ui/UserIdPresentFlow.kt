/*
 * Maps an AuthState shared flow to whether a user id is present, wrapping each downstream
 * collector in a new UserIdPresentFlowCollector.
 */
package app.subscriptions.ui

import app.auth.AuthState
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserIdPresentFlow(val userFlow: SharedFlow<AuthState?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        userFlow.collect(UserIdPresentFlowCollector(collector))
    }

    class UserIdPresentFlowCollector(val collector: FlowCollector<Boolean>) : FlowCollector<AuthState?> {
        override suspend fun emit(value: AuthState?) {
            // A null state, listener or userId each gives false.
            collector.emit(value?.listener?.userId != null)
        }
    }
}
