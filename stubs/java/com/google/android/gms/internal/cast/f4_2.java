// Stand-in for a Cast SDK internal (the Cast SDK is not served here): only the members app/tracking/CastAnalyticsCallback calls.
package com.google.android.gms.internal.cast;

import android.content.SharedPreferences;

/** The feature-usage counter: k is the one instance, a(feature) counts a use (nothing is sent on this host). */
public final class f4_2 {
    public static f4_2 i;
    public static f4_2 k;

    public f4_2(SharedPreferences preferences, p0_2 logger, String packageName) {
    }

    public static void a(u3_2 feature) {
    }
}
