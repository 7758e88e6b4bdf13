package attribution

import app.storage.StorageKey
import app.storage.CordialPreferences

/**
 * The messaging SDK's message attribution: the id of the last tapped message (MC_ID) and its tap
 * time, with the previous ones, kept in the SDK's [preferences] and sent with events.
 */
class AdsRepository(val preferences: CordialPreferences) {
    /** Forgets the attribution, as when the contact or the account changes. */
    fun reset() {
        preferences.remove(StorageKey.MC_ID)
        preferences.remove(StorageKey.MC_TAP_TIME)
        preferences.remove(StorageKey.PREVIOUS_MC_ID)
        preferences.remove(StorageKey.PREVIOUS_MC_TAP_TIME)
    }
}
