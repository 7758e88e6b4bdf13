package app.auth

import app.events2.EventDispatcher
import app.session.SessionHelper

/**
 * The outer gate of an events flush: it passes unless the SDK's JWT guard holds its requests while
 * a new token is fetched (then the events stay cached for a later flush).
 */
class JwtCheck(private val dispatcher: EventDispatcher, arity: Int) : () -> Boolean {
    override fun invoke(): Boolean = (dispatcher.sdkSecurityUseCase as? SessionHelper)?.pending != true
}
