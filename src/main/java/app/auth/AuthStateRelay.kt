package app.auth

import events.EventRelay
import events.EventWrapper

/**
 * The relay AuthManager publishes user states to; unlike a plain [EventRelay] it keeps the last
 * state published, which callers read as [value], and hands it to each new subscriber.
 */
class AuthStateRelay : EventRelay<AuthState>() {
    var value: AuthState? = null
        private set

    init {
        subscribe { state -> value = state }
    }

    override fun subscribe(observer: EventWrapper): EventWrapper {
        super.subscribe(observer)
        value?.let { observer.onEvent(it) }
        return observer
    }

    fun currentValue(): AuthState? = value
}
