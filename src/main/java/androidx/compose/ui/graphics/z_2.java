/*
 * Builds a notification channel object and sets a job's battery-not-low requirement.
 */
package androidx.compose.ui.graphics;

import android.app.NotificationChannel;
import android.app.job.JobInfo;

public final class z_2 {
    /**
     * The importance comes first here, while the constructor takes it last.
     */
    public static NotificationChannel a(int importance, String id, String name) {
        return new NotificationChannel(id, name, importance);
    }

    public static void f(JobInfo.Builder builder, boolean required){
        builder.setRequiresBatteryNotLow(required);
    }
}
