// Stand-in for the Google Mobile Ads SDK class of this name (the SDK is not served here): only the members
// the app's code calls.
// The ad loader builder's remote side: it keeps the listeners (and the banner sizes, the custom format ids) it is given.
package com.google.android.gms.ads.internal.client;

import ad.c3_2;
import com.google.android.gms.internal.ads.hu_2;
import com.google.android.gms.internal.ads.v20;
import com.google.android.gms.internal.ads.w20;
import com.google.android.gms.internal.ads.zzbfl;

import java.util.LinkedHashMap;
import java.util.Map;

public final class zzbq {
    public c3_2 adListener;
    public hu_2 bannerListener;
    public zzs bannerSizes;
    public final Map<String, w20> customFormats = new LinkedHashMap<>();

    public void L4(String formatId, w20 loadedListener, v20 clickListener) {
        customFormats.put(formatId, loadedListener);
    }

    public void b5(hu_2 bannerListener, zzs sizes) {
        this.bannerListener = bannerListener;
        this.bannerSizes = sizes;
    }

    public void A5(zzbfl nativeOptions) {
    }

    public void d1(c3_2 listener) {
        adListener = listener;
    }
}
