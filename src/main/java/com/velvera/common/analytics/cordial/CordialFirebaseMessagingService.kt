/*
 * Receives Firebase push messages and token refreshes and passes them to CordialTracker.instance,
 * doing nothing further when there is no tracker. Messages without an mcID key are only logged.
 * Others are wrapped in a payload subclass chosen by package name, cached in recentMessages under
 * their resolved url and handed to the tracker's push handler. Refreshed tokens are saved to
 * default shared preferences before the tracker check, then registered with the tracker.
 */
package com.velvera.common.analytics.cordial

import android.content.Context
import android.preference.PreferenceManager
import androidx.core.content.edit
import com.velvera.common_analytics.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import logging.Logger

class CordialFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (CordialTracker.instance == null) {
            return
        }
        val cordial = CordialTracker.instance

        if (cordial == null) {
            val message =
                "Cordial must be initialized by calling Cordial.initialize"
            throw IllegalArgumentException(message)
        } else if (remoteMessage.data["mcID"] == null) {
            // Only messages carrying mcID reach the push handler.
            Logger.i("Push notification not handled $remoteMessage")
        } else {
            Logger.d("Processing cordial notification")
            val context = cordial.context
            val prefs = context.packageName

            // Case-sensitive match on the lowercase "tasty"; every other package name gets the
            // BuzzFeedCordialRemoteMessage wrapper.
            val messageData = if (prefs.contains(
                    "tasty",
                    ignoreCase = false
                )
            ) TastyCordialRemoteMessage(remoteMessage.data) else BuzzFeedCordialRemoteMessage(remoteMessage.data)

            // Skipped when the payload has no resolvable url.
            messageData.getUrlOrFallbackUrl()?.let { url ->
                cordial.recentMessages.put(url, remoteMessage)
            }
            cordial.pushHandler.onMessageReceived(context, remoteMessage)
        }
    }

    override fun onNewToken(token: String) {
        Logger.d("FCM notification token refreshed: $token")

        // store refreshed token to shared prefs
        val context: Context = applicationContext
        // Saved before the tracker check, so the token is kept even when no tracker is
        // initialized.
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val key = context.getString(R.string.pref_key_notification_token)
        prefs.edit {
            putString(key, token)
        }

        // submit refreshed token to Cordial
        if (CordialTracker.instance == null) {
            return
        }
        val cordial = CordialTracker.instance

        if (cordial == null) {
            val message =
                "Cordial must be initialized by calling Cordial.initialize"
            throw IllegalArgumentException(message)
        } else {
            cordial.registerPushToken(this, token)
        }
    }
}
