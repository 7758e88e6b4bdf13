package com.pritevan.feature.notification.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.RemoteMessage

/**
 * A tapped push notification: closes it and opens the app at the message's deep link.
 */
class NotificationClickedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        @Suppress("DEPRECATION")
        val message = intent.extras?.getParcelable<RemoteMessage>("REMOTE_MESSAGE") ?: return
        cancelNotification(context, intent.extras)
        openAppAt(context, message.data["deepLink"])
    }
}
