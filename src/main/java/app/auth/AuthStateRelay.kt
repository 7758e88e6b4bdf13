package app.auth

import events.EventRelay

/**
 * The relay AuthManager publishes user states to; unlike a plain [EventRelay] it keeps the last
 * state published, which callers read as [value].
 */
class AuthStateRelay : EventRelay<AuthState>() {
    var value: AuthState? = null
        private set

    init {
        subscribe { state -> value = state }
    }

    fun currentValue(): AuthState? = value
}
