/*
 * Builds a politics post's request for the awareness unit through the app container's banner ad
 * loader and checks its path and custom targeting. It then loads a pixel-tracking unit and expects
 * the callback to get exactly one failure, with code 3.
 */
package advertisement

import ads.nativead.AdPlacement
import ads.nativead.AdRequestUrl
import ads.nativead.AdUnit2
import ads.nativead.DfpServerType
import app.ads.AdManagerModel
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.velvera.android.AppContainer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/** Ads job: the graph's ad loader builds a post's ad request with its targeting and loads it; an unfilled request reaches the callback. */
@RunWith(RobolectricTestRunner::class)
class BannerAdLoaderTest {

    private val placement = AdPlacement.BuzzAd(
        adZone = "politics", nbsDisabled = false, bidId = "b1", targetZone = null, isQuiz = false, isNsfw = false,
        previousScreen = "home", sections = listOf("politics"), customTags = listOf("politics", "--ad-x"),
        userId = "u1", category = null, partner = false,
    )

    @Test
    fun postAdRequestCarriesTargetingAndIsAnswered() {
        val loader = AppContainer.instance.bannerAdLoader
        val url = AdRequestUrl(DfpServerType.BUZZFEED_DEFAULT, "en", placement, AdUnit2.AwarenessAdUnit)
        val targeting = loader.buildAdRequest(AdManagerAdRequest.Builder(), url).customTargeting

        // The path starts with the unit name, then has the language and the ad zone, and ends with
        // the unit name again.
        assertEquals("awareness.bfapp_android/en/politics/awareness", url.buildUrl())
        assertEquals("awareness", targeting.getString("pos"))
        assertEquals("B", targeting.getString("pagetype"))
        assertEquals("bfnewshomepage", targeting.getString("destination"))
        // cuid is taken from the loader's cuidProvider, so the test compares it with that value.
        assertEquals(loader.cuidProvider.userId, targeting.getString("cuid"))

        val errors = mutableListOf<Int>()
        loader.loadAd(placement, AdUnit2.PixelTrackingStoryAdUnit, object : BannerAdLoader.AdLoadCallback {
            override fun onBannerLoaded(nativeAd: AdManagerAdView) = Unit
            override fun onNativeAdLoaded(nativeAd: AdManagerModel) = Unit
            override fun onCustomAdLoaded(ad: Any) = Unit
            override fun onAdFailedToLoad(errorCode: Int) { errors += errorCode }
        })
        // Runs the main looper's queued work so that the load's outcome reaches the callback
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(3), errors) // the unit asks for no banner size and for no custom format the app enables: no fill
    }
}
