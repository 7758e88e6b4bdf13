/*
 * Registers the given receiver for the filter's broadcasts, passing the caller's flags through
 * unchanged.
 */
package androidx.compose.ui.graphics;

import android.content.Context;
import android.content.IntentFilter;

public final class v1_2 {
    public static void e(Context context, com.android.billingclient.api.q0_2 receiver, IntentFilter intentFilter, int flags){
        context.registerReceiver(receiver, intentFilter, flags);
    }
}
