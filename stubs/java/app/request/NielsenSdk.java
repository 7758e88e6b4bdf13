// Stand-in for the Nielsen measurement SDK's entry class (the SDK is not served by any registry here):
// only the members app/nielsen, app/analytics4, app/events3 and the opt-out row and page (settings, app/analytics2) call.
// Nothing is measured or sent on this host: what the app hands the SDK is logged and kept (metadata, playheads).
package app.request;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NielsenSdk {
    /** The SDK's logger; null when the SDK failed to start (never, here) or a stop killed it. */
    public Logger appLogger = new Logger();

    /** A resource the SDK closes when a stop kills it (none here). */
    public Closeable f;

    /** The channel infos, play and screen metadata handed to the SDK, in order. */
    public final List<JSONObject> metadata = Collections.synchronizedList(new ArrayList<>());

    public NielsenSdk(Context context, JSONObject config, Object notifier) {
    }

    public static boolean isDebugEnabled() {
        return false;
    }

    /** Hands the metadata of a viewed screen or video to the SDK. */
    public void sendMetadata(JSONObject metadata) {
        keep("sendMetadata", metadata);
    }

    /** Starts a video's measurement session with its channel info. */
    public void n(JSONObject channelInfo) {
        keep("play", channelInfo);
    }

    /** Hands the metadata of the content being played. */
    public void m(JSONObject playMetadata) {
        keep("loadMetadata", playMetadata);
    }

    private void keep(String api, JSONObject value) {
        Log.i("NielsenAPPSDK", api + " " + value);
        metadata.add(value);
    }

    public static final class Logger {
        /** The playhead positions (seconds) handed to the SDK, in order. */
        public final List<Long> playheads = Collections.synchronizedList(new ArrayList<>());

        /** Moves the playhead of the current video; true when accepted. */
        public boolean setPlayhead(long playhead) {
            playheads.add(playhead);
            return true;
        }

        /** Ends the current video's session; true when accepted. */
        public boolean k() {
            return true;
        }

        /** Stops the current video's measurement: (accepted, instance killed). */
        public kotlin.Pair<Boolean, Boolean> j() {
            return new kotlin.Pair<>(true, false);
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
