/*
 * Base list model that holds one native ad, fixed at construction and possibly null.
 */
package app.ads;

import app.common.ModelItem;

import com.google.android.gms.internal.ads.y20;

public abstract class AdModel implements ModelItem {

    public final y20 nativeAd;

    public AdModel(y20 nativeAd) {
        this.nativeAd = nativeAd;
    }

}
