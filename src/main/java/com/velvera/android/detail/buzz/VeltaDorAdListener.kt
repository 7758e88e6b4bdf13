/*
 * Receives the results of one ad load for a VeltaDorViewModel. Native and custom ads are inserted
 * into the view model at the stored index. A loaded banner is instead resized later, once Prebid
 * reports its creative size. Failures of either step are only logged.
 */
package com.velvera.android.detail.buzz

import app.ads.AdManagerModel
import advertisement.BannerAdLoader
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import logging.Logger
import org.prebid.mobile.addendum.AdViewUtils
import org.prebid.mobile.addendum.PbFindSizeError

/**
 * A [BannerAdLoader.AdLoadCallback] that inserts loaded ads into the view model,
 * resizes banners to their Prebid creative size and logs load failures.
 */
class VeltaDorAdListener(
    val viewModel: VeltaDorViewModel,
    val index: Int?
) : BannerAdLoader.AdLoadCallback {

    override fun onAdFailedToLoad(errorCode: Int) {
        Logger.debug("Ad load failed with error code $errorCode")
    }

    override fun onBannerLoaded(adView: AdManagerAdView) {
        // The banner is not inserted here; the nested listener only changes its size.
        AdViewUtils.findPrebidCreativeSize(adView, PrebidSizeListener(adView))
    }

    override fun onNativeAdLoaded(ad: AdManagerModel) {
        // A null index is passed through unchanged, so insertItem decides where the item goes.
        viewModel.insertItem(loadedItem = ad, index = index)
    }

    override fun onCustomAdLoaded(ad: Any) {
        viewModel.insertItem(loadedItem = ad, index = index)
    }

    class PrebidSizeListener(
        val adView: AdManagerAdView
    ) : AdViewUtils.PbFindSizeListener {

        override fun success(prebidWidth: Int, prebidHeight: Int) {
            // Replaces the view's accepted sizes with the single reported size, for example 300 by
            // 250.
            adView.setAdSizes(AdSize(prebidWidth, prebidHeight))
            Logger.debug("Prebid: Set ad size W:$prebidWidth, H:$prebidHeight")
        }

        override fun failure(error: PbFindSizeError) {
            Logger.debug("Prebid: Find Size Error ${error.description}")
        }
    }
}
