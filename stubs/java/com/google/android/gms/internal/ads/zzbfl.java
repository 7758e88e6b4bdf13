// Stand-in for the Google Mobile Ads SDK class of this name (the SDK is not served here): only the members
// the app's code calls.
// zzbfl is the SDK's native ad options parcel.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.internal.client.zzga;

public final class zzbfl {
    public zzbfl(int version, boolean returnUrlsForImageAssets, int imageOrientation, boolean requestMultipleImages,
                 int adChoicesPlacement, zzga videoOptions, boolean customMuteThisAd, int mediaAspectRatio,
                 int swipeGestureDirection, boolean tapsAllowed, int other) {
    }
}
