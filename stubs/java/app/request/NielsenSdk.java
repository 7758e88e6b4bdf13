// Stand-in for the Nielsen measurement SDK's entry class (the SDK is not served by any registry here):
// only the members app/nielsen and app/analytics4 call. Nothing is measured or sent on this host.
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
    }
}
