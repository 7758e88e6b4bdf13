/*
 * Builds and starts Google Ad Manager ad loads for one placement and ad unit, with optional Amazon
 * or Prebid bidding first. loadAd creates the AdRequestUrl and the platform loader for its URL. It
 * then either passes them to AmazonBidCallback, fills a request builder through bidStore inside a
 * coroutine, or calls configureAndLoad straight away. configureAndLoad registers custom-format,
 * banner, native-option and error listeners on the loader, all reporting to one AdLoadCallback. It
 * then runs a Prebid banner demand fetch or loads directly. buildAdRequest sets keywords and
 * custom targeting, and uses real identifiers or fixed no-consent values depending on
 * adConfig.consentExtras.
 */
package advertisement

import ad.c3_2

import android.annotation.SuppressLint
import android.app.Application
import android.os.RemoteException

import com.amazon.device.ads.DTBAdRequest
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.commonutils.DeviceUtils
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.internal.client.zzga
import com.google.android.gms.ads.internal.client.zzs
import com.google.android.gms.ads.p_2
import com.google.android.gms.internal.ads.hu_2
import com.google.android.gms.internal.ads.v20
import com.google.android.gms.internal.ads.w20
import com.google.android.gms.internal.ads.x20
import com.google.android.gms.internal.ads.zzbfl

import app.constants.ContentTags
import app.ads.AdManagerModel

import i2.BidStore

import ads.nativead.AdConfig
import ads.nativead.AdPlacement
import ads.nativead.AdRequestUrl
import ads.nativead.AdUnit2

import java.util.AbstractCollection
import java.util.EnumSet

import promotions.PostAdApi
import promotions.PromotionApi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.identity.CuidProvider
import logging.Logger2

import org.prebid.mobile.AdSize
import org.prebid.mobile.AdUnit
import org.prebid.mobile.BannerAdUnit
import org.prebid.mobile.BannerParameters
import org.prebid.mobile.PrebidMobile
import org.prebid.mobile.Signals.Api
import org.prebid.mobile.api.data.AdFormat
import org.prebid.mobile.configuration.AdUnitConfiguration
import org.prebid.mobile.configuration.NativeAdUnitConfiguration

class BannerAdLoader {

    /**
     * Used only on the async Amazon path, where it fills the request builder before
     * configureAndLoad runs.
     */
    @JvmField
    val bidStore = BidStore()
    /**
     * Holds the Prebid unit of the most recent Prebid load and is replaced on each one; it stays
     * null while Prebid is off or units have no sizes.
     */
    @JvmField
    var bannerAdUnit: BannerAdUnit? = null

    /**
     * Read once in init; when Amazon bidding applies, it picks between the callback-driven request
     * and the coroutine path in loadAd.
     */
    @JvmField
    val isAsyncBidding: Boolean
    @JvmField
    val adConfig: AdConfig
    @JvmField
    val postAdService: PostAdApi
    @JvmField
    val internalPromotionService: PromotionApi
    @JvmField
    val cuidProvider: CuidProvider
    @JvmField
    val context: Application
    /**
     * Has an effect only when adConfig.consentExtras is non-null and empty; see loadAd.
     */
    @JvmField
    val enableAmazonBidding: Boolean
    /**
     * Supplies the session and page session ids sent as cvid and cpid.
     */
    @JvmField
    val calrolinV3Client: CalrolinV3Client

    /**
     * Registered on every loader by configureAndLoad so that load failures reach the same callback
     * as successes; with a null callback, failures are only logged.
     */
    class AdLoadErrorListener(@JvmField val adLoadCallback: AdLoadCallback?) : com.google.android.gms.ads.d_2() {

        override fun b(adError: com.google.android.gms.ads.i_2) {
            val errorCode = adError.a
            val message = adError.b

            Logger2.debug("Ad failed to load with error: $message, errorCode: $errorCode")
            // Only the error code is passed on; the message appears only in the log.
            adLoadCallback?.onAdFailedToLoad(errorCode)
        }
    }

    /**
     * Mutates the given builder, which on the async Amazon path already holds bid targeting, and
     * builds it; configureAndLoad calls it exactly once per load. Null tags add no keywords, and
     * null or empty consent extras send real identifiers.
     */
    @SuppressLint("VisibleForTests")
    fun buildAdRequest(
        requestBuilder: AdManagerAdRequest.Builder,
        adRequestUrl: AdRequestUrl
    ): AdManagerAdRequest {
        val placement = adRequestUrl.location
        placement.tags?.let { keywords ->
            keywords.map { it.toString() }.forEach { keyword -> requestBuilder.addKeyword(keyword) }
        }

        requestBuilder.addCustomTargeting_2(
            "app",
            DeviceUtils.appTargetingValue(context).toString()
        )
        requestBuilder.addCustomTargeting_2(
            "pos",
            adRequestUrl.storyUnit.name
        )

        // abtest is sent only for a non-null, non-empty value.
        if (!adConfig.abTest.isNullOrEmpty()) {
            requestBuilder.addCustomTargeting_2(
                "abtest",
                adConfig.abTest
            )
        }

        // Placement-specific pairs are added after the fixed keys, in list order.
        for (param in placement.targetingParams) {
            requestBuilder.addCustomTargeting_2(
                param.first,
                param.second
            )
        }

        val adTargeting = adConfig.consentExtras
        //identifiers are only sent when there are no consent extras
        if (adTargeting.isNullOrEmpty()) {
            requestBuilder.addCustomTargeting_2("cuid", cuidProvider.userId)
            with(calrolinV3Client) {
                // cvid is skipped when there is no session id, and cpid (below) when the page
                // session id is empty.
                getSessionId()?.run { requestBuilder.addCustomTargeting_2("cvid", this) }
                // The news destination applies to the news section or to any tag that is a news
                // topic.
                if ("news" in placement.sections || placement.tags.orEmpty().any(ContentTags.topicNames::contains)) {
                    // For example, sections containing "news", or a tag listed in
                    // ContentTags.topicNames, give bfnewshomepage; sections ["food"] with no topic
                    // tag give buzzfeed.
                    requestBuilder.addCustomTargeting_2("destination", "bfnewshomepage")
                } else {
                    requestBuilder.addCustomTargeting_2("destination", "buzzfeed")
                }
                if (getPageSessionId().isNotEmpty()) {
                    requestBuilder.addCustomTargeting_2("cpid", getPageSessionId())
                }
            }
        } else {
            // With consent extras present, the three id keys still go out but carry the same fixed
            // value, and no destination key is set.
            requestBuilder.addCustomTargeting_2("cuid", "000000-noconsent")
            requestBuilder.addCustomTargeting_2("cvid", "000000-noconsent")
            requestBuilder.addCustomTargeting_2("cpid", "000000-noconsent")
        }

        // A null list adds nothing; each extra is attached as a separate AdMobAdapter extras
        // bundle.
        adTargeting?.let { extras ->
            for (extra in extras) {
                requestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, extra.toBundle())
            }
        }

        return requestBuilder.build()
    }

    /**
     * Runs GetPostAdByUrlCoroutine on the IO dispatcher and returns its result to the suspended
     * caller.
     */
    suspend fun fetchAdInfo(adUnitId: String) = withContext(Dispatchers.IO) {
        advertisement.GetPostAdByUrlCoroutine(this@BannerAdLoader, adUnitId)()
    }

    /**
     * Listeners must be registered before the load at the end starts. A RemoteException during
     * registration is only logged, so the load still goes ahead without that listener.
     */
    fun configureAndLoad(
        adManagerLoader: com.google.android.gms.ads.f.a_2,
        requestBuilder: AdManagerAdRequest.Builder,
        adRequestUrl: AdRequestUrl,
        adLoadCallback: AdLoadCallback?,
    ) {
        val storyUnit = adRequestUrl.storyUnit
        val formats = storyUnit.contentTypes
        val formatsConfig = adConfig.customFormats
        val set = formats.toMutableSet();
        // Only formats in both the unit's contentTypes and adConfig.customFormats get a listener;
        // for example, unit {A, B} with config {B, C} registers only B.
        set.retainAll(formatsConfig)
        set.forEach {
            // Each format gets its own listener instance, all sharing this loader and the
            // callback.
            val formatListener = x20(CustomFormatAdListener(this, adLoadCallback), null)
            try {
                adManagerLoader.b.L4(it.formatId, w20(formatListener), v20(formatListener))
            } catch (e: RemoteException) {
                Logger2.error(e, "Failed to add custom format ad listener")
            }
        }
        // Banner loads are requested only when banners are enabled and the unit has sizes;
        // DelegatingCallback hands a loaded banner to the callback.
        if (adConfig.bannersEnabled && storyUnit.sizes.isNotEmpty()) {
            val appEventListener = DelegatingCallback(adLoadCallback)
            val adSizes = storyUnit.sizes
            val supportedSizes = adSizes.copyOf(adSizes.size)
            if (supportedSizes == null || supportedSizes.size <= 0) {
                throw IllegalArgumentException("The supported ad sizes must contain at least one valid ad size.")
            }
            try {
                val bannerSizes = zzs(adManagerLoader.a, supportedSizes)
                adManagerLoader.b.b5(hu_2(appEventListener), bannerSizes)
            } catch (e: RemoteException) {
                Logger2.error(e, "Failed to add Google Ad Manager banner ad listener")
            }
        }
        val nativeOptions = p_2(p_2.a_2())
        try {
            // Native ad options are set on every load, whatever the unit's formats.
            adManagerLoader.b.A5(
                zzbfl(
                    4,
                    true,
                    -1,
                    false,
                    1,
                    zzga(nativeOptions),
                    false,
                    0,
                    0,
                    false,
                    0
                )
            )
        } catch (e: RemoteException) {
            Logger2.error(e, "Failed to specify native ad options")
        }
        val errorListener = AdLoadErrorListener(adLoadCallback)
        try {
            adManagerLoader.b.d1(c3_2(errorListener))
        } catch (e: RemoteException) {
            Logger2.error(e, "Failed to set AdListener.")
        }

        // When PrebidMobile.a() is true and the unit has ad sizes, the request goes through the
        // banner unit's demand fetch. Otherwise it loads directly.
        if (PrebidMobile.a() && storyUnit.sizes.isNotEmpty()) {
            // Awareness and legacy awareness units, top/bottom units and all other units each map
            // to their own Prebid config id.
            val adUnitId = when (storyUnit) {
                AdUnit2.AwarenessAdUnit, AdUnit2.LegacyAwarenessAdUnit -> "13062-app-bfd-awareness-bfapp-android-320x50"
                is AdUnit2.TopBottomAdUnit -> "13062-app-bfd-bfapp-android-320x50"
                else -> "13062-app-bfd-bfapp-android-300x250"
            }
            // Uses only the first ad size.
            val width = storyUnit.sizes.first().width
            val height = storyUnit.sizes.first().height

            // The set holds only BANNER, so the configured formats become just BANNER.
            val adFormats: AbstractCollection<AdFormat>? = EnumSet.of(AdFormat.BANNER)
            val unit = BannerAdUnit()
            val configuration = AdUnitConfiguration()
            unit.a = configuration
            configuration.k = adUnitId
            configuration.c = true
            if (adFormats != null) {
                if (adFormats.contains(AdFormat.NATIVE)) {
                    configuration.v = NativeAdUnitConfiguration()
                }
                val configuredFormats = configuration.w
                configuredFormats.clear()
                configuredFormats.addAll(adFormats)
            }
            // The first unit size becomes the only Prebid size.
            configuration.x.add(AdSize(width, height))
            bannerAdUnit = unit

            val bannerParameters = BannerParameters()
            bannerParameters.a = listOf(Api.a)
            val adUnit: AdUnit? = unit
            if (adUnit != null) {
                adUnit.a.u = bannerParameters
            }
            if (adUnit != null) {
                // The same URL the platform loader was created with is attached to the Prebid
                // configuration.
                adUnit.a.o = adRequestUrl.buildUrl()
            }

            // No direct load happens on this path: the built request and the loader go to
            // AdRequestLoader, which the demand fetch is given.
            val request = buildAdRequest(requestBuilder, adRequestUrl)
            val demandUnit: AdUnit? = unit
            if (demandUnit != null) {
                demandUnit.a(request, AdRequestLoader(request, adManagerLoader))
            }
        } else {
            // The direct path calls buildAdRequest too, so targeting is identical with or without
            // Prebid.
            adManagerLoader.a().b(buildAdRequest(requestBuilder, adRequestUrl))
        }
    }

    /**
     * Returns before any load finishes; results arrive only through the callback, and on the async
     * Amazon path the load itself starts later.
     */
    fun loadAd(
        placement: AdPlacement,
        adUnit: AdUnit2,
        callback: AdLoadCallback?,
    ) {
        val location = placement
        val adRequestUrl = AdRequestUrl(
            adConfig.dfpServerType,
            adConfig.language,
            location,
            adUnit
        )
        Logger2.debug("Loading Ad for ${adRequestUrl.buildUrl()}")
        // The loader is keyed to the built URL; buildUrl is called again here rather than reused
        // from the log line.
        val adManagerAd = com.google.android.gms.ads.f.a_2(context, adRequestUrl.buildUrl())
        // A null consentExtras fails this check, as does a non-empty list, so those cases skip
        // Amazon and load directly with a fresh builder.
        if (enableAmazonBidding && adConfig.consentExtras?.size == 0) { //need to request bids
            if (!isAsyncBidding) {
                val demandBuilder = DTBAdRequest()
                Logger2.debug("TAMSlot: " + location.format)
                // amazonSizes is copied to a length of exactly two before being spread into
                // setSizes.
                demandBuilder.setSizes(*location.format.amazonSizes().copyOf(2))
                // On this path, loading continues only from AmazonBidCallback, which receives the
                // loader, URL and callback.
                demandBuilder.loadAd(AmazonBidCallback(this, adManagerAd, adRequestUrl, callback))
            }
            else {
                val bidBuilder = DTBAdRequest()
                val reqBuilder = DTBAdRequest()
                // The coroutine runs in GlobalScope, so nothing cancels it with a screen; bids are
                // loaded into the builder before configureAndLoad runs in the same coroutine.
                GlobalScope.launch {
                    val requestBuilder = AdManagerAdRequest.Builder()
                    bidStore.loadBids(bidBuilder, reqBuilder, adRequestUrl.location, requestBuilder)
                    configureAndLoad(adManagerAd, requestBuilder, adRequestUrl, callback)
                }
            }
        } else {
            val requestBuilder = AdManagerAdRequest.Builder()
            configureAndLoad(adManagerAd, requestBuilder, adRequestUrl, callback)
        }
    }

    init {
        isAsyncBidding = Provider.Factory.get().asyncBiddingEnabled.invoke()
        adConfig = Provider.Factory.get().adConfig
        postAdService = Provider.Factory.get().postAdService
        internalPromotionService = Provider.Factory.get().internalPromotionService
        context = Provider.Factory.get().context
        enableAmazonBidding = Provider.Factory.get().amazonBiddingEnabled
        calrolinV3Client = Provider.Factory.get().calrolinV3Client
        // Created last because it needs context, which must already be assigned.
        cuidProvider = CuidProvider(context)
    }

    /**
     * Every listener that BannerAdLoader registers reports through this interface; a banner load
     * calls onBannerLoaded and then onNativeAdLoaded.
     */
    interface AdLoadCallback {
        fun onBannerLoaded(nativeAd: AdManagerAdView)
        fun onNativeAdLoaded(nativeAd: AdManagerModel)
        fun onCustomAdLoaded(ad: Any)
        fun onAdFailedToLoad(errorCode: Int)
    }
}
