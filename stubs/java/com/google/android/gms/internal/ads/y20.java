// Stand-in for the Google Mobile Ads SDK class of this name (the SDK is not served here): only the members
// the app's code calls.
// y20 is the SDK's custom format (template) native ad: named text and image assets.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

public abstract class y20 implements NativeCustomFormatAd {
    public abstract CharSequence getText(String assetName);

    public abstract NativeAd.Image getImage(String assetName);

    public abstract String getCustomFormatId();

    public abstract MediaContent getMediaContent();

    public abstract void recordImpression();

    public abstract void destroy();

    public abstract void performClick(String assetName);

    public abstract Object getDisplayOpenMeasurement();
}
