/*
 * Loads ads one unit at a time through BannerAdLoader and keeps the results in a concurrent deque,
 * which AdQueueAdapter pops from. Each successful custom or native load enqueues the ad,
 * decrements pendingLoads and calls loadNextIfReady. That call chains a load of the next unit
 * while the queue and the pending count stay small. currentUnit holds the last requested unit, so
 * each chained load advances with nextUnit(). Banner loads are not queued; they only resize the
 * view to the Prebid creative size.
 */
package ads

import advertisement.BannerAdLoader
import app.ads.AdManagerModel
import ads.nativead.AdPlacement
import ads.nativead.AdUnit2
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import java.util.concurrent.ConcurrentLinkedDeque
import logging.Logger2
import org.prebid.mobile.addendum.AdViewUtils
import org.prebid.mobile.addendum.PbFindSizeError

/**
 * Manages an [adQueue] of loaded ads.
 */
class AdQueueManager(val config: AdPlacement, val repository: BannerAdLoader) {
    val adQueue = ConcurrentLinkedDeque<Any>()
    /**
     * BuzzAd placements start from LegacyAwarenessAdUnit, and every other placement starts from
     * AwarenessAdUnit.
     */
    var currentUnit: AdUnit2 = if (config is AdPlacement.BuzzAd) {
        AdUnit2.LegacyAwarenessAdUnit
    } else {
        AdUnit2.AwarenessAdUnit
    }

    var started = false

    /**
     * Only loadNextIfReady increments this count. A failure, a custom load or a native load each
     * decrements it. A failed load does not trigger another load.
     */
    var pendingLoads = 0

    fun loadStoryUnit(unit: AdUnit2) {
        Logger2.debug("Loading Story Unit: ${unit.name}")
        val callback =
                object :
                        BannerAdLoader.AdLoadCallback {
                    override fun onAdFailedToLoad(errorCode: Int) {
                        Logger2.debug("Ad load failed, errorCode: $errorCode")
                        pendingLoads--
                    }

                    override fun onBannerLoaded(view: AdManagerAdView) {
                        AdViewUtils.findPrebidCreativeSize(
                                view,
                                object : AdViewUtils.PbFindSizeListener {
                                    override fun success(width: Int, height: Int) {
                                        view.setAdSizes(AdSize(width, height))
                                        Logger2.debug("Prebid: Set ad size W:$width, H:$height")
                                    }

                                    override fun failure(e: PbFindSizeError) {
                                        Logger2.debug("Prebid: Find Size Error ${e.a()}")
                                    }
                                })
                    }

                    override fun onCustomAdLoaded(ad: Any) {
                        Logger2.debug("Adding $ad to queue")
                        adQueue.add(ad)
                        pendingLoads--
                        loadNextIfReady()
                    }

                    override fun onNativeAdLoaded(model: AdManagerModel) {
                        Logger2.debug("Adding $model to queue")
                        adQueue.add(model)
                        pendingLoads--
                        loadNextIfReady()
                    }
                }
        repository.loadAd(config, unit, callback)
        // Recorded after the request so that the next chained load asks for
        // currentUnit.nextUnit().
        currentUnit = unit
    }

    fun loadNextIfReady() {
        // With one ad queued and one load pending, a new load starts and pendingLoads becomes 2.
        // With two queued ads or two pending loads, nothing happens. Partner placements never
        // chain loads.
        if (adQueue.size <= 1 && pendingLoads <= 1 && !config.partner) {
            Logger2.debug("Load Next Called")
            pendingLoads++
            loadStoryUnit(currentUnit.nextUnit())
        }
    }
}
