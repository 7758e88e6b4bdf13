// Stand-in for the Quantcast measurement SDK's client (the SDK is not served by any registry here): only the members
// the app's Quantcast opt-out (ji.PrivacyUtils, the settings switch's QuantcastChangeListener) calls.
// Nothing is measured on this host: the opt-out it is handed is kept in the SDK's own preferences.
package com.quantcast.measurement.service;

import android.content.Context;

public final class QuantcastClient {
    private static final String PREFERENCES = "com.quantcast.measurement.service";
    private static final String OPT_OUT = "optOut";

    private QuantcastClient() {
    }

    public static boolean isOptedOut(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(OPT_OUT, false);
    }

    public static void setOptOut(Context context, boolean optOut) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(OPT_OUT, optOut).apply();
    }
}
