package attribution

import app.storage.StorageKey
import com.google.android.gms.internal.ads.gz

/**
 * The messaging SDK's message attribution: the id of the last tapped message (MC_ID) and its tap
 * time, with the previous ones, kept in the SDK's [preferences] and sent with events.
 */
class AdsRepository(val preferences: gz) {
    /** Forgets the attribution, as when the contact or the account changes. */
    fun reset() {
        preferences.d(StorageKey.MC_ID)
        preferences.d(StorageKey.MC_TAP_TIME)
        preferences.d(StorageKey.PREVIOUS_MC_ID)
        preferences.d(StorageKey.PREVIOUS_MC_TAP_TIME)
    }
}
