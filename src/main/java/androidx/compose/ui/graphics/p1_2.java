/*
 * Returns the largest value that component 0 may take in a color space, and the binder of a job
 * service engine.
 */
package androidx.compose.ui.graphics;

import android.graphics.ColorSpace;
import android.os.IBinder;

import androidx.core.app.JobIntentService;

public final class p1_2 {
    public static float a(ColorSpace colorSpace) {
        return colorSpace.getMaxValue(0);
    }

    public static IBinder b(JobIntentService.JobServiceEngineImpl jobServiceEngineImpl){
        // This binder is the one returned when the job service is bound.
        return jobServiceEngineImpl.getBinder();
    }
}
