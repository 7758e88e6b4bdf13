package tasks

import app.messaging.MessagingManager
import app.messaging.lambdas.DeleteMessagesHandler
import app.storage.StorageKey
import inappmodel.InAppMessageProperties

/**
 * kind 1: the in-app messages just fetched for [target] (a [MessagingManager]) are handed to its
 * DeleteMessagesHandler with the id of the message whose push was last tapped (the MC_ID the SDK stores on a tap):
 * that one is removed, the others are queued for display. Serializable: the cached-contact replay
 * (app.contacts.ContactsUpsertCallback) carries it as its ContactPayload's second value.
 */
class BackgroundTask(private val kind: Int, private val target: Any, private val arg: Any?) : () -> Unit, java.io.Serializable {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        if (kind == 1) {
            val manager = target as MessagingManager
            val tapped = manager.timestampStore.get(StorageKey.MC_ID)
            DeleteMessagesHandler(manager, arg as ArrayList<InAppMessageProperties>)(listOf(tapped).filter { it.isNotEmpty() })
        }
    }
}
