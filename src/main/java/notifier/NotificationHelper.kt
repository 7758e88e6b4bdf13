package notifier

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.google.firebase.messaging.RemoteMessage
import config.ApiConfiguration
import kotlinx.coroutines.runBlocking
import notification.push.buildNotification
import notification.push.initConfig

/**
 * Entry of the messaging SDK's push handling: a received message becomes a notification, a new
 * token is kept in the shared configuration.
 */
object NotificationHelper {
    // Channel used when the message names none.
    const val DEFAULT_CHANNEL_ID = "general"

    @JvmStatic
    fun handleMessage(service: Context, message: RemoteMessage) {
        val channelId = message.data["channel_id"] ?: DEFAULT_CHANNEL_ID.also { ensureDefaultChannel(service) }
        // Each message gets its own id, so notifications stack instead of replacing each other.
        val notificationId = (message.messageId ?: message.data.toString()).hashCode()
        runBlocking {
            buildNotification(message, service, channelId, NotificationFallback(), notificationId)
        }
    }

    // Android 8+ drops notifications posted to a channel that does not exist.
    private fun ensureDefaultChannel(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = context.getSystemService(NotificationManager::class.java)
        if (manager.getNotificationChannel(DEFAULT_CHANNEL_ID) == null) {
            manager.createNotificationChannel(
                NotificationChannel(DEFAULT_CHANNEL_ID, "General", NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
    }

    @JvmStatic
    fun handleToken(service: Context, token: String) {
        runBlocking { initConfig(token) }
        (ApiConfiguration.instance as ApiConfiguration).pushToken = token
    }
}
