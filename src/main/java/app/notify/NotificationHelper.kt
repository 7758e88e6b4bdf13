/*
 * Decides which notification channels the user has left enabled and reports their names as one
 * tracked event. syncNotificationCategories checks each channel through isChannelEnabled, keeps
 * the enabled ones in input order, and sends their names as an array under a single payload key.
 */
package app.notify

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.text.TextUtils
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat
import cordial2.CordialApiWrapper
import ob.DefaultComponent
import app.attributes.ArrayValue as StringArrayValue
import app.notify.category.NotificationCategory as ChannelInfo
import java.util.HashMap

@RequiresApi(Build.VERSION_CODES.O)
class NotificationHelper(val settings: DefaultComponent) {

    companion object {
        @JvmStatic
        fun isChannelEnabled(
            helper: NotificationHelper,
            context: Context,
            channelId: String?
        ): Boolean {
            val enabled: Boolean

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A null or empty channel id counts as disabled.
                enabled = if (TextUtils.isEmpty(channelId)) {
                    false
                } else {
                    val notifMngr = context.getSystemService(Context.NOTIFICATION_SERVICE)
                        as NotificationManager
                    // A channel the system doesn't know is treated like one with importance none,
                    // so it reads as disabled.
                    val imp = notifMngr.getNotificationChannel(channelId)?.importance
                        ?: NotificationManager.IMPORTANCE_NONE
                    imp != NotificationManager.IMPORTANCE_NONE
                }
            } else {
                // Before Android O there are no channels, so the app-wide notification setting
                // decides the result for every id.
                enabled = NotificationManagerCompat.from(context)
                    .areNotificationsEnabled()
            }
            return enabled
        }

        @JvmStatic
        fun syncNotificationCategories(
            helper: NotificationHelper,
            context: Context,
            channels: List<ChannelInfo>
        ) {
            val enabledChannels = mutableListOf<ChannelInfo>()

            channels.forEach {
                val channelId = it.id

                if (isChannelEnabled(helper, context, channelId)) {
                    enabledChannels.add(it)
                }
            }

            val notificationProperty = enabledChannels
                .map { it.name }
                .toTypedArray()

            val payload: HashMap<String, Any> = HashMap()
            payload.put(
                "crdl_notification_categories",
                StringArrayValue(notificationProperty)
            )
            // The event is sent even when no channel is enabled, and then it carries an empty
            // array.
            CordialApiWrapper().trackPrimaryKeyEvent(payload)
        }
    }
}
