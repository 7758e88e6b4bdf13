/*
 * Gives the PRO_PHOTO_RGB ordinal, and registers a receiver for the filter's broadcasts.
 */
package androidx.compose.ui.graphics;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.ColorSpace;

import com.google.android.gms.internal.ads.wi_2;

public final class y0_2 {
    public static int b() {
        return ColorSpace.Named.PRO_PHOTO_RGB.ordinal();
    }

    /**
     * The receiver stays registered until it is unregistered from the same context.
     */
    public static void d(Context context, wi_2 receiver, IntentFilter intentFilter){
        // 4 = Context.RECEIVER_NOT_EXPORTED
        context.registerReceiver(receiver, intentFilter, 4);
    }
}
