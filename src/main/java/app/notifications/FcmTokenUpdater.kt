/*
 * Stores each token it is invoked with in the FCM token preference, then saves it.
 */
package app.notifications

import com.velvera.commonutils.messaging.preferences.FCMTokenPreference

class FcmTokenUpdater(private val preference: FCMTokenPreference) : (String) -> Unit {
    override fun invoke(token: String) {
        preference.token = token
        preference.save()
    }
}
