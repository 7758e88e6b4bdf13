// Stand-in for the Google Mobile Ads SDK class of this name (the SDK is not served here): only the members
// the app's code calls.
// zzs is the banner's requested ad sizes.
package com.google.android.gms.ads.internal.client;

import android.content.Context;

import com.google.android.gms.ads.AdSize;

public final class zzs {
    public final AdSize[] sizes;

    public zzs(Context context, AdSize[] sizes) {
        this.sizes = sizes;
    }
}
