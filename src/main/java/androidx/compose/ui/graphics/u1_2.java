/*
 * Gives the ADOBE_RGB ordinal, wraps an intent as job work, and starts a foreground service.
 */
package androidx.compose.ui.graphics;

import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorSpace;

public final class u1_2 {
    public static int a() {
        return ColorSpace.Named.ADOBE_RGB.ordinal();
    }

    public static JobWorkItem c(Intent intent){
        return new JobWorkItem(intent);
    }

    public static void f(Context context, Intent intent){
        // The started service must call startForeground soon after, or the system stops it.
        context.startForegroundService(intent);
    }
}
