// Stand-in for the Facebook SDK class of this name (the SDK is not used here): only the members the
// app's code calls. No Facebook service is reached.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    /** The context the SDK was set up with; null until then (nothing sets it up here). */
    public static Context getApplicationContext() {
        return applicationContext;
    }
}
