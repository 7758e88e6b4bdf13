/*
 * Receives the pending contact requests. An empty list clears the pending-contact flag and runs
 * the background task at once. Otherwise each request is given the stored device id, and all of
 * them are sent together with the task wrapped in a ContactPayload.
 */
package app.contacts

import app.contact.ContactManager
import app.contact.ContactPayload
import app.model2.ResponseData
import app.storage.StorageKey
import app.welnotec.WelnoTecState
import tasks.BackgroundTask

class ContactsUpsertCallback(
    val manager: ContactManager,
    val callback: BackgroundTask
) : (List<ResponseData>) -> Unit {
    override fun invoke(upsertContactRequests: List<ResponseData>) {
        val empty = upsertContactRequests.isEmpty()
        when (empty) {
            true -> {
                WelnoTecState.contactPending.set(false)
                callback.invoke()
            }
            false -> {
                // Every request is sent with the device id stored on this device
                for (i in upsertContactRequests) {
                    // The value is read inside the loop, so every request gets the same stored
                    // value, overwriting any type it already had.
                    val configured = manager.preferences.get(StorageKey.DEVICE_ID)
                    i.type = configured
                }
                val payload = ContactPayload(manager, callback)
                manager.sendContactRequest(upsertContactRequests, payload)
            }
        }
    }
}
