package app.messaging.lambdas

import app.inappmessage.InAppMessageManager
import app.messaging.MessagingManager

/**
 * Refreshes the in-app messages of [store] when [enabled] is set.
 */
class AutoDismissLambda(private val enabled: Boolean, private val store: MessagingManager) : () -> Any? {
    /**
     * DeleteMessagesHandler sets enabled only for its last entry, so refreshing happens once per
     * batch.
     */
    override fun invoke(): Any? {
        if (enabled) {
            val messages = store.inAppMessages
            if (messages != null) {
                (messages as InAppMessageManager).refreshMessages()
            }
        }
        return Unit
    }
}
