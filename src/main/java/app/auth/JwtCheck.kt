package app.auth

import app.events2.EventDispatcher
import sender.EventSender

/** The outer gate of an events flush: it passes while the SDK sends events at all. */
class JwtCheck(private val dispatcher: EventDispatcher, arity: Int) : () -> Boolean {
    override fun invoke(): Boolean = EventSender.isEnabled
}
