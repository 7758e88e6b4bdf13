// Stand-in for a Cast SDK internal (the Cast SDK is not served here): only the members app/tracking/CastAnalyticsCallback calls.
package ei;

/** The remote call that reads the analytics dictionaries named in a. */
public final class q0_2 {
    public String[] a;
}
