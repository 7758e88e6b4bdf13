// Stand-in for the Google Mobile Ads SDK class of this name (the SDK is not served here): only the members
// the app's code calls.
package com.google.android.gms.ads.internal.client;

import com.google.android.gms.ads.p_2;

public final class zzga {
    public zzga(p_2 videoOptions) {
    }
}
