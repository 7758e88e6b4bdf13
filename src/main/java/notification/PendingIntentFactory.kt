/*
 * Builds the broadcast PendingIntent that a carousel notification button fires. The intent's
 * action is scoped to the notification id, it is limited to this app's package, and it carries the
 * button's action as the "action" extra.
 */
package notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

/**
 * Broadcasts a carousel button press to the listener registered for that notification.
 */
object PendingIntentFactory {
    @JvmStatic
    fun create(context: Context, notificationId: Int, action: String): PendingIntent {
        val intent = Intent("notification_carousel_item_action_$notificationId")
            .setPackage(context.packageName)
            .putExtra("action", action)
        // The request code notificationId * 31 + action.hashCode() gives each button of each
        // notification its own PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras of an
        // existing one.
        return PendingIntent.getBroadcast(
            context.applicationContext,
            notificationId * 31 + action.hashCode(),
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
}
