// Stand-in for a Cast SDK internal (the Cast SDK is not served here): only the members app/tracking/CastAnalyticsCallback calls.
package ae;

import com.google.android.gms.common.Feature;

/** The Cast features. */
public final class n_2 {
    public static final Feature c = new Feature();
}
