// Stand-in for a Google Analytics SDK internal (the SDK is not served here): only the members app/analytics3/ScreenViewTracker calls.
package pd;

import java.util.Map;

/** Sends one hit; there is no analytics service on this host, so the hit goes to the log and nothing leaves the device. */
public final class t_2 implements Runnable {
    private final Map<String, String> hit;

    public t_2(c_2 tracker, Map<String, String> hit, String hitType, long time, boolean dryRun, boolean useSecure, String trackingId) {
        this.hit = hit;
    }

    @Override
    public void run() {
        android.util.Log.i("GAv4", "hit: " + hit);
    }
}
