/*
 * Click handler for an ad's brand avatar. It reports the click to the native ad, then passes the
 * ad's body text to the adapter's callback if one is set.
 */
package app.ads;

import android.view.View;

public final class BrandAvatarClickListener implements View.OnClickListener {
    public final AdData host;
    public final DisplayAdapter model;

    public BrandAvatarClickListener(AdData adData, DisplayAdapter displayAdapter) {
        this.host = adData;
        this.model = displayAdapter;
    }

    @Override
    public final void onClick(View view) {
        DisplayAdapter displayAdapter = this.model;
        AdData adData = this.host;
        adData.nativeAd.performClick("brand_avatar");
        NativeAdAdapter.ErrorCallback errorCallback = displayAdapter.callback;
        // When no callback is set, only the ad click happens.
        if (errorCallback != null) {
            errorCallback.onError(adData.getBody());
        }
    }
}
