/*
 * Wraps one Ad Manager ad view as a list model item; adView is set once, at construction.
 */
package app.ads;

import app.common.ModelItem;

import com.google.android.gms.ads.admanager.AdManagerAdView;

public final class AdManagerModel implements ModelItem {
    public final AdManagerAdView adView;

    public AdManagerModel(final AdManagerAdView adView) {
        this.adView = adView;
    }
}
