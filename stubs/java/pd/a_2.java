// Stand-in for a Google Analytics SDK internal (the SDK is not served here): only the members app/analytics3/ScreenViewTracker calls.
package pd;

/** The analytics entry class; reading h initialises it. */
public final class a_2 {
    public static final Object h = new Object();
}
