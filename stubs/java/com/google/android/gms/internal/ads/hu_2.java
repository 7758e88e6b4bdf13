// Stand-in for the Google Mobile Ads SDK class of this name (the SDK is not served here): only the members
// the app's code calls.
// hu_2 wraps the app's banner-loaded listener for the loader.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.formats.OnAdManagerAdViewLoadedListener;

public final class hu_2 {
    public final OnAdManagerAdViewLoadedListener listener;

    public hu_2(OnAdManagerAdViewLoadedListener listener) {
        this.listener = listener;
    }
}
