// Stand-in for the Google Mobile Ads SDK interface of this name (the SDK is not served here): only the members
// the app's code calls.
// The ad loader hands a loaded banner to it.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.admanager.AdManagerAdView;

public interface OnAdManagerAdViewLoadedListener {
    void onAdManagerAdViewLoaded(AdManagerAdView adView);
}
