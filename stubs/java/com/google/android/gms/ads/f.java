// Stand-in for the Google Mobile Ads SDK class of this name (the SDK is not served here): only the members
// the app's code calls.
// f is the SDK's ad loader, f.a_2 its builder. No ad server is reached: the stand-in holds one placeholder creative,
// a 300x250 banner (a plain grey view labelled "Ad"). A request for an ad unit with a banner listener whose sizes
// include 300x250 is answered with it, on the main thread as the SDK answers, through the banner listener; any
// request for an ad unit that has no such banner size but asks for custom formats is answered with a placeholder
// custom format ad of the first format asked for (each text asset "Ad", no image or media), through that format's
// loaded listener; any other request (no ad unit, no banner or custom format listener, no size the placeholder has)
// is answered with error 3 (no fill) through the ad listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.internal.client.zzbq;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.internal.ads.w20;
import com.google.android.gms.internal.ads.y20;

import java.util.Map;

public final class f {
    private static final AdSize PLACEHOLDER = AdSize.MEDIUM_RECTANGLE;

    private final Context context;
    private final String adUnitId;
    private final zzbq loader;

    f(Context context, String adUnitId, zzbq loader) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.loader = loader;
    }

    /** Loads an ad for the request. */
    public void b(AdManagerAdRequest request) {
        Handler main = new Handler(Looper.getMainLooper());
        AdSize size = null;
        if (adUnitId != null && !adUnitId.isEmpty() && loader.bannerListener != null
                && loader.bannerListener.listener != null && loader.bannerSizes != null) {
            for (AdSize s : loader.bannerSizes.sizes) {
                if (s.getWidth() == PLACEHOLDER.getWidth() && s.getHeight() == PLACEHOLDER.getHeight()) size = s;
            }
        }
        if (size != null) {
            AdSize served = size;
            main.post(() -> loader.bannerListener.listener.onAdManagerAdViewLoaded(placeholder(served)));
        } else if (adUnitId != null && !adUnitId.isEmpty() && !loader.customFormats.isEmpty()) {
            Map.Entry<String, w20> format = loader.customFormats.entrySet().iterator().next();
            main.post(() -> format.getValue().listeners.loadedListener.onCustomFormatAdLoaded(new PlaceholderFormatAd(format.getKey())));
        } else if (loader.adListener != null) {
            main.post(() -> loader.adListener.listener.b(new i_2(3, "No fill.")));
        }
    }

    private AdManagerAdView placeholder(AdSize size) {
        AdManagerAdView view = new AdManagerAdView(context);
        view.setAdSizes(size);
        float density = context.getResources().getDisplayMetrics().density;
        view.setMinimumWidth((int) (size.getWidth() * density));
        view.setMinimumHeight((int) (size.getHeight() * density));
        view.setBackgroundColor(Color.rgb(0xB0, 0xBE, 0xC5));
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.BLACK);
        label.setGravity(Gravity.CENTER);
        view.addView(label, new FrameLayout.LayoutParams((int) (size.getWidth() * density),
                (int) (size.getHeight() * density), Gravity.CENTER));
        return view;
    }

    public static final class a_2 {
        public final Context a;
        public final zzbq b = new zzbq();
        private final String adUnitId;

        public a_2(Context context, String adUnitId) {
            this.a = context;
            this.adUnitId = adUnitId;
        }

        public f a() {
            return new f(a, adUnitId, b);
        }
    }

    /** The placeholder custom format ad: the format asked for, each text asset "Ad", no image or media. */
    private static final class PlaceholderFormatAd extends y20 {
        private final String formatId;

        PlaceholderFormatAd(String formatId) {
            this.formatId = formatId;
        }

        @Override
        public CharSequence getText(String assetName) {
            return "Ad";
        }

        @Override
        public NativeAd.Image getImage(String assetName) {
            return null;
        }

        @Override
        public String getCustomFormatId() {
            return formatId;
        }

        @Override
        public MediaContent getMediaContent() {
            return null;
        }

        @Override
        public void recordImpression() {
        }

        @Override
        public void destroy() {
        }

        @Override
        public void performClick(String assetName) {
        }

        @Override
        public Object getDisplayOpenMeasurement() {
            return null;
        }
    }
}
