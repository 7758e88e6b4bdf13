/*
 * Receives Firebase data messages and, when the user's push setting is on, posts a notification
 * that opens LauncherActivity with the message's url, body and feed vertical as extras.
 * onMessageReceived drops a message lacking body or url, falls back to a default channel id and
 * passes the rest to showNotification. Every notification uses id 0, so a new message replaces one
 * still shown.
 */
package com.velvera.android.pushnotifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.velvera.android.R
import com.velvera.android.data.preferences.PushSettings
import com.velvera.android.launcher.LauncherActivity
import com.google.firebase.messaging.RemoteMessage
import logging.Logger2

/**
 * Acts as a Push Notification channel for the app.
 */
class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {

    /**
     * Called when message is received.
     *
     * @param remoteMessage Firebase Cloud Message received.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Only the data payload is read; a missing body or url ends handling without any
        // notification.
        val body = remoteMessage.data["body"] as? String ?: return
        val url = remoteMessage.data["url"] as? String ?: return
        // Without channel_id the channel comes from the string resource default.
        val channelId = remoteMessage.data["channel_id"] as? String ?: getString(R.string.notification_cateogory_id)
        val pushId = remoteMessage.data["push_id"] as? String

        val title = remoteMessage.data["title"] as? String
        val vertical = remoteMessage.data["bf_feed"] as? String

        // The setting is read for each message, so switching pushes off applies to the next
        // message.
        val isPushNotificationsEnabled = PushSettings(applicationContext).isPushNotificationsEnabled()

        if (isPushNotificationsEnabled) {
            showNotification(body, url, channelId, pushId, title, vertical)
        }
    }

    /**
     * Called if InstanceID token is updated.
     *
     * @param token Instance id token.
     */
    override fun onNewToken(token: String) {
        // The token is only logged; nothing here sends it anywhere.
        Logger2.debug("Refreshed token: $token")
    }

    /**
     * Shows a notification
     */
    private fun showNotification(body: String, url: String, channelId: String, pushId: String?, title: String?, vertical: String?) {
        val intent = Intent(this, LauncherActivity::class.java)

        // Clear any activities above the launcher so that it comes to the top of the stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("url", url)
        intent.putExtra("body", body)
        intent.putExtra("vertical", vertical)
        // A null or empty push id is left out, so the launcher gets no push_id extra.
        if (!pushId.isNullOrEmpty()) {
            intent.putExtra("push_id", pushId)
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras are
        // overwritten by the latest message's.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .apply {
                    setOnlyAlertOnce(false)
                    setSmallIcon(R.drawable.ic_notification_24dp)
                    color = ContextCompat.getColor(applicationContext, R.color.red)
                }
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setStyle(NotificationCompat.BigTextStyle()
                        .bigText(body))

        // Without a title the notification shows only the body text.
        if (!title.isNullOrEmpty()) {
            notificationBuilder.setContentTitle(title)
        }

        val notificationId = 0
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(notificationId, notificationBuilder.build())
    }
}
