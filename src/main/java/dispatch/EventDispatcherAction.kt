package dispatch

import app.events2.EventDispatcher
import consent.SdkSecurityUseCase

/** The event flush's step when the JWT is absent: a new token is asked for, as the contact requests do. */
class EventDispatcherAction(private val dispatcher: EventDispatcher) : () -> Unit {
    override fun invoke() {
        SdkSecurityUseCase.updateJwt(dispatcher.sdkSecurityUseCase)
    }
}
