// Stand-in for the Google Mobile Ads SDK class of this name (the SDK is not served here): only the members
// the app's code calls.
// f is the SDK's ad loader, f.a_2 its builder. No ad server is reached: every load is answered "no fill".
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.internal.client.zzbq;

public final class f {
    private final zzbq loader;

    f(zzbq loader) {
        this.loader = loader;
    }

    /** Loads an ad for the request: answered with error 3 (no fill). */
    public void b(AdManagerAdRequest request) {
        if (loader.adListener != null) loader.adListener.listener.b(new i_2(3, "No fill."));
    }

    public static final class a_2 {
        public final Context a;
        public final zzbq b = new zzbq();

        public a_2(Context context, String adUnitId) {
            this.a = context;
        }

        public f a() {
            return new f(b);
        }
    }
}
