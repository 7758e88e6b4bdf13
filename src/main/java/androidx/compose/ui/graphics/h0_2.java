/*
 * Returns the ordinal of CIE_XYZ in ColorSpace.Named, and looks up the notification channel
 * registered under the fallback channel id.
 */
package androidx.compose.ui.graphics;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.ColorSpace;

public final class h0_2 {
    public static int a() {
        return ColorSpace.Named.CIE_XYZ.ordinal();
    }

    public static NotificationChannel c(NotificationManager notificationManager) {
        // Returns null when no channel with this id has been created.
        return notificationManager.getNotificationChannel("fcm_fallback_notification_channel");
    }
}
