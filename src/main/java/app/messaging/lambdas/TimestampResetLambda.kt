package app.messaging.lambdas

import app.contact.ContactManager
import app.messaging.MessagingManager
import app.session.SessionHelper
import app.storage.StorageKey

/**
 * Represents a single `() -> Any?` closure with one captured
 * target, chosen by [kind]:
 *
 *   kind 0: stores `System.currentTimeMillis() - 1 min` under the
 *           `LAST_IN_APP_TIMESTAMP` key of a [MessagingManager]
 *   other:  cancels the subscription held by a [ContactManager]
 */
class TimestampResetLambda(
    private val target: SessionHelper,
    private val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val manager = target as MessagingManager
                val timestampStore = manager.timestampStore
                val minutes = 1L
                val millis = java.util.concurrent.TimeUnit.MINUTES.toMillis(minutes)
                // Example: with now = 1,000,000 ms, 940,000 is stored, so messages from the last
                // minute count as newer.
                val threshold = System.currentTimeMillis() - millis
                val storeKey = StorageKey.LAST_IN_APP_TIMESTAMP
                timestampStore.put(storeKey, threshold)
            }
            else -> {
                val subscription = (target as ContactManager).subscription
                // With no subscription nothing is cancelled.
                if (subscription != null) {
                    subscription.cancel()
                }
            }
        }
        return Unit
    }
}
