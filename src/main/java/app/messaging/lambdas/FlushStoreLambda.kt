package app.messaging.lambdas

import app.messaging.MessagingManager

/**
 * Calls [MessagingManager.flush] on the captured store.
 */
class FlushStoreLambda(private val store: MessagingManager) : () -> Any? {
    override fun invoke(): Any? {
        // Always returns Unit, so callers get no result from the flush.
        store.flush()
        return Unit
    }
}
