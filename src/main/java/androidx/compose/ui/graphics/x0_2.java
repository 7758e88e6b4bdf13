/*
 * Gives the sRGB ordinal, and registers a receiver for the filter's broadcasts.
 */
package androidx.compose.ui.graphics;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.ColorSpace;

import receivers.Receiver;

public final class x0_2 {
    public static int a() {
        return ColorSpace.Named.SRGB.ordinal();
    }

    /**
     * The receiver stays registered until it is unregistered from the same context.
     */
    public static void d(Context context, Receiver receiver, IntentFilter intentFilter){
        // 4 = Context.RECEIVER_NOT_EXPORTED
        context.registerReceiver(receiver, intentFilter, 4);
    }
}
