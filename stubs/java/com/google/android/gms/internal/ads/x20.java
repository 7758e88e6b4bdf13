// Stand-in for the Google Mobile Ads SDK class of this name (the SDK is not served here): only the members
// the app's code calls.
// x20 holds a custom format ad's loaded and click listeners.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

public final class x20 {
    public final NativeCustomFormatAd.OnCustomFormatAdLoadedListener loadedListener;

    public x20(NativeCustomFormatAd.OnCustomFormatAdLoadedListener loadedListener, Object clickListener) {
        this.loadedListener = loadedListener;
    }
}
