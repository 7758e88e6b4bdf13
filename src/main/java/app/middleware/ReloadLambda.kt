package app.middleware

import app.events2.EventDispatcher
import app.logging.CordialLog

/** What follows a sent batch once its events left the cache: the next flush may send. */
class ReloadLambda(private val dispatcher: EventDispatcher, arity: Int) : () -> Unit {
    override fun invoke() {
        CordialLog.info("Cached events sent")
        ConnectionCheck.instance.clearLoadingFlag()
    }
}
