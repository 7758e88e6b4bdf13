// Stand-in for a Google Analytics SDK internal (the SDK is not served here): only the members app/analytics3/ScreenViewTracker calls.
package pd;

/** The analytics instance; d is its service holder that trackers are made with. */
public final class d_2 {
    public final Object d = new Object();
}
