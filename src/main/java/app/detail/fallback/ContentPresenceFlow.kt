package app.detail.fallback

import app.auth.AuthState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the auth state to whether a user id is present
 */
internal class ContentPresenceFlow(private val source: Flow<AuthState?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // A null auth state, a null user and a null user id all map to false.
        source.collect { collector.emit(it?.user?.userId != null) }
    }
}
