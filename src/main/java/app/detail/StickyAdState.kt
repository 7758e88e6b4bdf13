/*
 * Runs a repeating sticky banner ad load for the detail page. loadAdSlot needs adSlot to be set
 * first to a non-partner placement. It starts a coroutine that requests an ad, moves adSlotState
 * to the next unit, waits 15 seconds and repeats until cancelLoad cancels loadJob. Results reach
 * the UI through adLiveData, which holds either a native ad or a fallback internal promotion. The
 * ad-free and experiment checks gate both starting and cancelling.
 */
package app.detail

import advertisement.BannerAdLoader
import advertisement.GetInternalPromotionsCoroutine
import ads.nativead.AdPlacement
import ads.nativead.AdUnit2
import ads.nativead.AdUnit2.TopBottomAdUnit
import app.ads.AdManagerModel
import app.auth.AuthManager
import app.billing.BillingRepository
import app.abtest.ExperimentFlags
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger2
import org.prebid.mobile.addendum.AdViewUtils
import org.prebid.mobile.addendum.PbFindSizeError

class StickyAdState(
    private val adRepository: BannerAdLoader,
    googleBillingRepository: BillingRepository,
    authRepository: AuthManager
) {
    /**
     * Holds values of different types: an AdManagerModel from a native load, or the first item of
     * the internal promotions list after a failed load.
     */
    val adLiveData: MutableLiveData<Any> = MutableLiveData()

    /**
     * Set by loadAdSlot and cancelled by cancelLoad.
     */
    var loadJob: Job? = null
    var adSlot: AdPlacement? = null

    /**
     * Starts at TopBottomAdUnit(0) and is advanced with nextUnit after each load request.
     */
    var adSlotState: AdUnit2 = TopBottomAdUnit(0)

    /**
     * Read once at construction from the flow's replay cache; it is false when nothing has been
     * emitted yet and does not follow later updates.
     */
    val isBillingSubscribed =
        googleBillingRepository.subscriptionStatusFlow.replayCache.firstOrNull()?.isSubscribed
            ?: false

    /**
     * True only when the cached token state has a non-null membership token; any null in the chain
     * makes it false.
     */
    val isAuthenticated = authRepository.tokenStateView.replayCache.firstOrNull()
        ?.listener
        ?.membershipToken != null

    fun cancelLoad() {
        if (ExperimentFlags.STICKY_AD.isEnabled()) {
            // When the flag is off, no loop can have been started, so there is nothing to cancel.
            loadJob?.cancel()
        }
    }

    fun isAdFree() = isBillingSubscribed || isAuthenticated

    fun loadAdSlot() {
        if (isAdFree()) return
        if (ExperimentFlags.STICKY_AD.isEnabled()) {
            val slot = adSlot
            if (slot != null && !slot.partner) {
                // Reloads the sticky ad every 15 seconds, rotating the ad unit, until the job is cancelled.
                loadJob = GlobalScope.launch {
                    // The loop checks for cancellation before each new load request.
                    while (isActive) {
                        // loadAd is not awaited for its callbacks, so the next request follows
                        // after the delay whatever the outcome of this one.
                        adRepository.loadAd(
                            placement = slot,
                            adUnit = adSlotState,
                            callback = object : BannerAdLoader.AdLoadCallback {
                                override fun onAdFailedToLoad(errorCode: Int) {
                                    Logger2.log("Ad load failed " +
                                            "with error code $errorCode")
                                    // Falls back to an internal promotion banner.
                                    GlobalScope.launch {
                                        // The promotion fetch runs on the IO dispatcher. An empty
                                        // list or a result that is not a List throws, and the
                                        // exception is caught and logged instead of posted.
                                        try {
                                            adLiveData.postValue(
                                                (withContext(
                                                    Dispatchers.IO
                                                ) { GetInternalPromotionsCoroutine(adRepository)() } as List<*>)[0]
                                            )
                                        } catch (all: Exception) {
                                            Logger2.error(all, "An Error occurred when loading Fallback ")
                                        }
                                    }
                                }

                                override fun onBannerLoaded(adView: AdManagerAdView) {
                                    // On success the banner is resized to the Prebid creative
                                    // size; on failure only a log line is written.
                                    AdViewUtils.findPrebidCreativeSize(adView, object : AdViewUtils.PbFindSizeListener {
                                        override fun failure(error: PbFindSizeError) {
                                            Logger2.log("Prebid: Find Size Error ${error.a()}")
                                        }

                                        override fun success(width: Int, height: Int) {
                                            adView.setAdSizes(AdSize(width, height))
                                            Logger2.log("Prebid: Set ad size W:$width, H:$height")
                                        }
                                    })
                                }

                                override fun onNativeAdLoaded(nativeAd: AdManagerModel) {
                                    // Uses setValue, which LiveData requires on the main thread,
                                    // unlike the postValue used in the fallback path.
                                    adLiveData.value = nativeAd
                                }

                                override fun onCustomAdLoaded(customAd: Any) {}
                            }
                        )
                        adSlotState = adSlotState.nextUnit()

                        // delay can be cancelled, so cancelLoad also stops the loop during the
                        // wait.
                        delay(15000L)
                    }
                }.apply { start() }
            }
        }
    }
}
