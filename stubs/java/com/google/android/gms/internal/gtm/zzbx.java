// Stand-in for a Google Analytics SDK internal (the SDK is not served here): only the members app/analytics3/ScreenViewTracker calls.
package com.google.android.gms.internal.gtm;

import android.content.Context;

/** The analytics service holder: zzg(context) gives it, zzc() its analytics instance. */
public final class zzbx {
    private static zzbx instance;
    private final pd.d_2 analytics = new pd.d_2();

    public static synchronized zzbx zzg(Context context) {
        if (instance == null) {
            instance = new zzbx();
        }
        return instance;
    }

    public pd.d_2 zzc() {
        return analytics;
    }
}
