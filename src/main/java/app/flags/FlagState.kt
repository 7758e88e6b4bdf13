package app.flags

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Session state of the app. The launcher sets [signInRequired] when the stored token can't be
 * refreshed; [stateFlow] tells the launcher that the signed-in user must be logged out.
 */
class FlagState {
    val signInRequired = MutableStateFlow(false)

    val stateFlow: StateFlow<Boolean> get() = signInRequired
}
