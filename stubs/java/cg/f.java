// Stand-in for a Cast SDK internal (the Cast SDK is not served here): only the members app/tracking/CastAnalyticsCallback calls.
package cg;

/** A task's success listener. */
public interface f {
    void onSuccess(Object result);
}
