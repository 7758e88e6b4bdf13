/*
 * Emits, for each AuthState from the source, whether listener.xbfSession is present; a null state
 * or null listener yields false. Emission order matches the source and nothing is buffered.
 */
package com.velvera.android.detail.buzz

import app.auth.AuthState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PendingStateFlow(
    private val source: Flow<AuthState?>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(PendingStateCollector(collector))
    }

    private class PendingStateCollector(
        private val collector: FlowCollector<Boolean>
    ) : FlowCollector<AuthState?> {

        override suspend fun emit(value: AuthState?) {
            collector.emit(value?.listener?.xbfSession != null)
        }
    }
}
