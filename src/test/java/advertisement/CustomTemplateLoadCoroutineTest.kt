/*
 * Runs CustomTemplateLoadCoroutine on hand-built custom format answers and collects what it passes
 * to onCustomAdLoaded. Full card assets under two format ids become AdData with image or video
 * media, and an answer missing brand_name yields nothing and is destroyed.
 */
package advertisement

import app.ads.AdData
import app.ads.AdManagerModel
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.internal.ads.y20
import com.velvera.android.AppContainer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Ads job: a custom format answer becomes the content of its template's cell; one that can't be mapped is destroyed. */
@RunWith(RobolectricTestRunner::class)
class CustomTemplateLoadCoroutineTest {

    /**
     * Serves text assets from [assets] and no images or media, and records in [destroyed] whether
     * destroy was called, so the test can see the mapping give up on the answer.
     */
    private class Answer(private val formatId: String, private val assets: Map<String, String>) : y20() {
        var destroyed = false
        override fun getText(assetName: String): CharSequence? = assets[assetName]
        override fun getImage(assetName: String): NativeAd.Image? = null
        override fun getCustomFormatId() = formatId
        override fun getMediaContent(): MediaContent? = null
        override fun recordImpression() = Unit
        override fun destroy() { destroyed = true }
        override fun performClick(assetName: String) = Unit
        override fun getDisplayOpenMeasurement(): Any? = null
    }

    private val card = mapOf(
        "creative_id" to "c1", "cta_link_out" to "https://example.test/go", "brand_name" to "Acme",
        "card_description" to "Ten things", "asset_image_url" to "https://example.test/a.png", "video_name" to "Clip",
    )

    /**
     * Runs the coroutine to completion with runBlocking and returns every ad given to
     * onCustomAdLoaded; the other callback results are ignored.
     */
    private fun load(answer: Answer): List<Any> {
        val loaded = mutableListOf<Any>()
        val callback = object : BannerAdLoader.AdLoadCallback {
            override fun onBannerLoaded(nativeAd: AdManagerAdView) = Unit
            override fun onNativeAdLoaded(nativeAd: AdManagerModel) = Unit
            override fun onCustomAdLoaded(ad: Any) { loaded += ad }
            override fun onAdFailedToLoad(errorCode: Int) = Unit
        }
        runBlocking { CustomTemplateLoadCoroutine(callback, answer, AppContainer.instance.bannerAdLoader)() }
        return loaded
    }

    @Test
    fun displayAndVideoCardsBecomeTheirCellsContent() {
        val display = load(Answer("11732784", card)).single() as AdData
        // For this format the headline is the card_description asset and the image is
        // asset_image_url.
        assertEquals("Ten things", display.headline)
        assertEquals("https://example.test/a.png", (display.media as AdData.MediaContent.ImageMedia).url)
        val video = load(Answer("11753363", card)).single() as AdData
        // For the other format the headline comes from video_name instead.
        assertEquals("Clip", video.headline)
        assertTrue(video.media is AdData.MediaContent.VideoMedia)
    }

    @Test
    fun anAnswerThatCantBeMappedIsDestroyed() {
        // This is the same card without brand_name; the assertions expect no ad to be delivered
        // and destroy to be called.
        val answer = Answer("11732784", card - "brand_name")
        assertEquals(emptyList<Any>(), load(answer))
        assertTrue(answer.destroyed)
    }
}
