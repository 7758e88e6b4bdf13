/*
 * Turns each AuthState the source emits into a Boolean, true only when a non-null state reports
 * isLoggedIn; every collect starts a fresh collection of the source, one emission per input.
 */
package com.velvera.android.detail.buzz

import app.auth.AuthState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class EnabledStateFlow(
    private val source: Flow<AuthState?>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(EnabledStateCollector(collector))
    }

    private class EnabledStateCollector(
        private val collector: FlowCollector<Boolean>
    ) : FlowCollector<AuthState?> {

        override suspend fun emit(value: AuthState?) {
            collector.emit(value?.isLoggedIn() == true)
        }
    }
}
