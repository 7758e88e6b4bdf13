/*
 * Receives Firebase push messages and turns them into a system notification that opens
 * SplashActivity. onMessageReceived drops any message missing a body or url. It records receipt in
 * analytics and posts a notification only when both the user setting and the push feature flag
 * allow it. showNotification builds the launch intent, wraps it in a one-shot pending intent and
 * posts it with a fixed id.
 */
package com.velvera.android.messaging

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.velvera.android.R
import com.velvera.android.activity.SplashActivity
import com.velvera.android.data.settings.PushNotificationSettings
import com.velvera.android.features.PushFeatureFlags
import com.velvera.analytics.tracker.AnalyticsTracker2
import com.google.firebase.messaging.RemoteMessage
import logging.core.AdLogger

class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        remoteMessage?.data?.let {
            val body = it["body"]
            if(body == null) {
                return
            }
            val url = remoteMessage?.data?.get("url")
            if(url == null) {
                return
            }

            // If the message carries no channel_id, the default channel from string resources is
            // used.
            val channelId = remoteMessage?.data?.get("channel_id") ?: getString(R.string.notification_cateogory_id)
            // Receipt is tracked before the settings check, so it is recorded even when
            // notifications are switched off.
            AnalyticsTracker2.getInstance().trackPushReceived(body, url, null)
            val isPushNotificationsEnabled = PushNotificationSettings(applicationContext).isPushNotificationsEnabled()
            if (isPushNotificationsEnabled && PushFeatureFlags.isEnabled()) {
                showNotification(body, url, channelId)
            }
        }
    }

    override fun onNewToken(s: String?) {
        AdLogger.log("Refreshed token: $s")
    }

    private fun showNotification(body: String, url: String, channelId: String) {
        val resultIntent = Intent(this, SplashActivity::class.java)
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        resultIntent.putExtra("url", url)
        resultIntent.putExtra("body", body)
        // With request code 0 and FLAG_UPDATE_CURRENT, a single pending intent is reused and its
        // url and body extras are overwritten by the latest push.
        val resultPendingIntent: PendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val mBuilder: NotificationCompat.Builder = NotificationCompat.Builder(this, channelId)
                .setContentTitle(getString(R.string.app_name))
                .setOnlyAlertOnce(false)
                .setSmallIcon(R.drawable.push_icon)
                .setColor(ContextCompat.getColor(applicationContext, R.color.buzzfeed_red))
                .setContentTitle(getString(R.string.app_name))
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
        // BigTextStyle lets a long body expand beyond the single collapsed line.
        mBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(body))

        val mNotificationManager: NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification id 0 is reused, so each new push replaces the previous notification instead
        // of stacking.
        mNotificationManager.notify(0, mBuilder.build())
    }
}
