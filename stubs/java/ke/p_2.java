// Stand-in for a Cast SDK internal (the Cast SDK is not served here): only the members app/tracking/CastAnalyticsCallback calls.
package ke;

import com.google.android.gms.common.Feature;

/** A remote API call; a() gives its builder. */
public final class p_2 {
    public static Builder a() {
        return new Builder();
    }

    /** a (the call), b (auto-resolve), c (features), d (method key); a() builds the call. */
    public static final class Builder {
        public Object a;
        public boolean b;
        public Feature[] c;
        public int d;

        public p_2 a() {
            return new p_2();
        }
    }
}
