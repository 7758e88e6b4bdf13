/*
 * Builds two channel objects with fixed ids and names, one at a fixed importance and one at an
 * importance chosen by the caller.
 */
package androidx.compose.ui.graphics;

import android.app.NotificationChannel;

public final class k1_2 {
    public static NotificationChannel a() {
        // 2 = NotificationManager.IMPORTANCE_LOW
        return new NotificationChannel("cast_media_notification", "Cast", 2);
    }

    /**
     * The importance is passed through unchecked.
     */
    public static NotificationChannel b(int importance) {
        return new NotificationChannel("offline_notification_channel", "AdMob Offline Notifications", importance);
    }
}
