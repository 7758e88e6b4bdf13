// Stand-in for the Facebook SDK class of this name (the SDK is not used here): only the members the
// app's code calls. Events are dropped; no Facebook service is reached.
package com.facebook.appevents;

import android.content.Context;

public final class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
    }
}
