// Stand-in for a Cast SDK internal (the Cast SDK is not served here): only the members app/tracking/CastAnalyticsCallback calls.
package com.google.android.gms.internal.cast;

/** The Cast features whose use is counted. */
public enum u3_2 {
    CAST_CONTEXT
}
