// Stand-in for a Cast SDK internal (the Cast SDK is not served here): only the members app/tracking/CastAnalyticsCallback calls.
package ic;

/** A transport for log events. */
public final class t_2 {
}
