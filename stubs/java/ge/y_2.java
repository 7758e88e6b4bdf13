// Stand-in for a Cast SDK internal (the Cast SDK is not served here): only the members app/tracking/CastAnalyticsCallback calls.
package ge;

import android.content.Context;

/** The Cast API client for a context. */
public final class y_2 extends com.google.android.gms.common.api.d_2 {
    public y_2(Context context) {
    }
}
