// Stand-in for the Nielsen measurement SDK's entry class (the SDK is not served by any registry here):
// only the members app/nielsen, app/analytics4 and the opt-out row and page (settings, app/analytics2) call. Nothing is measured or sent on this host.
package app.request;

import android.content.Context;

import org.json.JSONObject;

public final class NielsenSdk {
    /** The SDK's logger; null when the SDK failed to start (never, here). */
    public Logger appLogger = new Logger();

    public NielsenSdk(Context context, JSONObject config, Object notifier) {
    }

    public static boolean isDebugEnabled() {
        return false;
    }

    /** Hands the metadata of a viewed screen or video to the SDK. */
    public void sendMetadata(JSONObject metadata) {
    }

    public static final class Logger {
        /** Moves the playhead of the current video; true when accepted. */
        public boolean setPlayhead(long playhead) {
            return true;
        }

        public void log(char level, String message, Object... args) {
        }

        public void logError(int code, char level, String message) {
        }

        /** The page where the user changes the opt-out status (an example address: nothing is served on this host). */
        public String optOutUrl() {
            return "https://optout.nielsen.example/android";
        }

        /** Takes the page's answer ("nielsenappsdk://1" opts out, "nielsenappsdk://0" opts in); true when accepted. */
        public boolean userOptOut(String url) {
            return true;
        }
    }
}
