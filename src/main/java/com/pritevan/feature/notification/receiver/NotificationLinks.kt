package com.pritevan.feature.notification.receiver

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat

/**
 * Opens the app at a push link: an ACTION_VIEW intent for the link inside this app, or the app's
 * launch intent (carrying the link as its data) when no screen of the app takes the link.
 */
internal fun openAppAt(context: Context, link: String?) {
    val uri = link?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) }
    var intent: Intent? = uri?.let { Intent(Intent.ACTION_VIEW, it).setPackage(context.packageName) }
    if (intent == null || intent.resolveActivity(context.packageManager) == null) {
        intent = context.packageManager.getLaunchIntentForPackage(context.packageName)?.apply { data = uri }
    }
    intent ?: return
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
    context.startActivity(intent)
}

internal fun cancelNotification(context: Context, extras: Bundle?) {
    val id = extras?.getBundle("bundle")?.getInt("notification_id") ?: return
    NotificationManagerCompat.from(context).cancel(id)
}
