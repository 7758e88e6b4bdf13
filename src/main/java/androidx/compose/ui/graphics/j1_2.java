/*
 * Looks up the channel with the offline notification channel id, returning null if it was never
 * created.
 */
package androidx.compose.ui.graphics;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class j1_2 {
    public static NotificationChannel b(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("offline_notification_channel");
    }
}
