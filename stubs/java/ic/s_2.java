// Stand-in for a Cast SDK internal (the Cast SDK is not served here): only the members app/tracking/CastAnalyticsCallback calls.
package ic;

/** Makes a named transport; nothing is sent on this host. */
public final class s_2 {
    public t_2 a(String name, fc.b_2 encoding, Object transformer) {
        return new t_2();
    }
}
