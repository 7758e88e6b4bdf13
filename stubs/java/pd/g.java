// Stand-in for a Google Analytics SDK internal (the SDK is not served here): only the members app/analytics3/ScreenViewTracker calls.
package pd;

/** Builds an indexed parameter name: a(2, "&pr") gives "&pr2". */
public final class g {
    public static String a(int index, String prefix) {
        return prefix + index;
    }
}
