// Stand-in for the Firebase Analytics log-event task (not served by any reachable registry): only the
// members the app calls. Running it writes the event's name and parameters to the log.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.util.Log;

public final class o2_2 implements Runnable {
    private final String name;
    private final Bundle params;

    public o2_2(MeasurementClient client, String origin, String name, Bundle params, boolean fromApp) {
        this.name = name;
        this.params = params;
    }

    @Override
    public void run() {
        Log.d("FirebaseAnalytics", "Logging event " + name + " " + params);
    }
}
