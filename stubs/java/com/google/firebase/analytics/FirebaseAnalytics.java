// Stand-in for Firebase Analytics (not served by any reachable registry): only the members the app calls.
// Events handed to it are written to the log and go nowhere else.
package com.google.firebase.analytics;

import android.content.Context;

import com.google.android.gms.internal.measurement.MeasurementClient;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    /** The measurement client that takes the logged events. */
    public final MeasurementClient a = new MeasurementClient();

    private FirebaseAnalytics() {}

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }
}
