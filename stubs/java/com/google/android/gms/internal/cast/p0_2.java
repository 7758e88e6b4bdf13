// Stand-in for a Cast SDK internal (the Cast SDK is not served here): only the members app/tracking/CastAnalyticsCallback calls.
package com.google.android.gms.internal.cast;

import android.content.SharedPreferences;

/** The Cast usage logger over a transport. */
public final class p0_2 {
    public p0_2(SharedPreferences preferences, ic.t_2 transport, long uploadMode) {
    }
}
