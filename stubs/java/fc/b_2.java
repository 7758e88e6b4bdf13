// Stand-in for a Cast SDK internal (the Cast SDK is not served here): only the members app/tracking/CastAnalyticsCallback calls.
package fc;

/** An encoding name ("proto"). */
public final class b_2 {
    public final String name;

    public b_2(String name) {
        this.name = name;
    }
}
