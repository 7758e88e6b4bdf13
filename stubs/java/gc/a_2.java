// Stand-in for a Cast SDK internal (the Cast SDK is not served here): only the members app/tracking/CastAnalyticsCallback calls.
package gc;

/** The log destinations. */
public final class a_2 {
    public static final Object e = new Object();
}
