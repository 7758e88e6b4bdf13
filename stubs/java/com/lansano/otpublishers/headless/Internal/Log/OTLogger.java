// Stand-in for the consent SDK's class of this name (the SDK is not served): only the members the app's code calls.
package com.lansano.otpublishers.headless.Internal.Log;

import android.util.Log;

/** The consent SDK's log: one line at the given android.util.Log priority. */
public final class OTLogger {
    private OTLogger() {}

    public static void log(String tag, int level, String message) {
        Log.println(level, tag, message);
    }

    /** The same line under the SDK's short name. */
    public static void c(String tag, int level, String message) {
        log(tag, level, message);
    }
}
