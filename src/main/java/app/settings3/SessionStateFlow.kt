/*
 * Wraps a shared stream of auth states as a stream of booleans that is true only while the state
 * holds a user with a non-null id.
 */
package app.settings3

import app.auth.AuthState
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps auth state updates to whether a signed-in user is present.
 */
internal class SessionStateFlow(
    private val source: SharedFlow<AuthState>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(Emitter(collector))
    }

    private class Emitter(
        private val collector: FlowCollector<Boolean>
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // A null state maps to false.
            collector.emit((value as AuthState?)?.user?.userId != null)
        }
    }
}
