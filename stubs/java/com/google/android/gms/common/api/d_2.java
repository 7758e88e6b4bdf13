// Stand-in for a Cast SDK internal (the Cast SDK is not served here): only the members app/tracking/CastAnalyticsCallback calls.
package com.google.android.gms.common.api;

/** A Google API client; on this host its calls never complete, so no listener runs. */
public class d_2 {
    public Call d(int type, Object call) {
        return new Call();
    }

    /** A pending call's task. */
    public static final class Call {
        public Call e(cg.f listener) {
            return this;
        }
    }
}
