package com.pritevan.feature.notification.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * A swiped-away push notification: only the carousel listener of that notification is dropped.
 */
class NotificationDismissedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val id = intent.extras?.getBundle("bundle")?.getInt("notification_id") ?: return
        app.carousel.CarouselItemActionListener.release(context, id)
    }
}
