/*
 * Acts only when there is no cached payload. It compares the stored previous primary key with the
 * first request's key, clears timestamp data, and clears all cache if a non-empty previous key
 * differs. It then records the new key and the contact-set flag. With a non-null payload it does
 * nothing.
 */
package app.contacts

import app.contact.ContactManager
import app.contact.ContactPayload
import app.logging.CordialLog
import app.model2.ResponseData
import cache.CacheCleaner
import app.storage.StorageKey

class ContactCacheReset(
    val manager: ContactManager,
    val requests: List<ResponseData>,
    val callback: ContactPayload?
) : () -> Unit {
    override fun invoke() {
        val preferences = manager.preferences
        if (callback == null) {
            // The requests list must be non-empty, and only the first request's name counts as the
            // current key.
            val current = requests[0].name
            val forceCache = requests[0].enabled
            val lastId = preferences.get(StorageKey.PREVIOUS_PRIMARY_KEY)
            // For example, with previous "a", current "b" and enabled false, the timestamps are
            // cleared; enabled true skips this step even when the keys differ.
            if (!forceCache && lastId != current) {
                CordialLog.info("Clearing timestamps data because the previous primaryKey ($lastId) is not equal to the current primaryKey ($current)")
                preferences.remove(StorageKey.TIMESTAMPS_URL)
                preferences.remove(StorageKey.TIMESTAMPS_URL_EXPIRE_AT)
                preferences.remove(StorageKey.LAST_IN_APP_TIMESTAMP)
            }
            val previousKey = preferences.get(StorageKey.PREVIOUS_PRIMARY_KEY)
            if (previousKey.isNotEmpty() && previousKey != current) {
                manager.messageAttribution?.reset()

                CacheCleaner.clear(manager.analytics)
                CordialLog.info(
                    "Clearing all cache because the previous primaryKey ($previousKey) " +
                            "is not equal to the current primaryKey ($current)"
                )
                // This class removes the previous key but never writes it, so a later run sees no
                // previous key to compare.
                preferences.remove(StorageKey.PREVIOUS_PRIMARY_KEY)
                preferences.remove(StorageKey.NOTIFICATION_STATUS)
            }
        }
        if (callback == null) {
            preferences.put(StorageKey.PRIMARY_KEY, requests[0].name)
            preferences.put(StorageKey.IS_CONTACT_SET, true)
        }
    }
}
