package app.callbacks

import app.events2.EventDispatcher
import app.logging.CordialLog

/** What follows the removal of the events the server rejected (they are broadcast as FAILED_EVENTS). */
class FailedEventsCallback(private val dispatcher: EventDispatcher, arity: Int) : () -> Unit {
    override fun invoke() = CordialLog.info("Events rejected by the server removed from the cache")
}
