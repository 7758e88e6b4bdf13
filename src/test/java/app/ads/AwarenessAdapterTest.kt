/*
 * Checks how AwarenessAdapter handles parsed ads. Each ad is a y20 subclass that answers named
 * text assets from a map; AwarenessAdParser parses it, and the result is bound into a holder the
 * adapter creates inside a RecyclerView. The tests check the shown title, colour, disclosure and
 * click handling.
 */
package app.ads

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import ads.nativead.AwarenessAdParser
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.internal.ads.y20
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Ads job: an awareness ad is parsed, its feed cell shows it in the advertiser's colours, and a tap opens its link. */
@RunWith(RobolectricTestRunner::class)
class AwarenessAdapterTest {

    /**
     * Asset names passed to performClick, in call order.
     */
    private val clicked = mutableListOf<String>()

    /** The ad as the ad server would answer it: named text assets. */
    private val ad = ad("ShowDisclosure" to "hidden")

    /**
     * Extra pairs are added to the base assets, and a later pair with the same key wins. A name
     * with no asset gives null from getText.
     */
    private fun ad(vararg more: Pair<String, String>) = object : y20() {
        val assets = mapOf(
            "BackgroundColor" to "1A2B3C", "BackgroundTextColor" to "white", "Headline" to "Summer sale",
            "AccessibleClickthroughURL" to "https://example.test/sale",
        ) + more
        override fun getText(assetName: String): CharSequence? = assets[assetName]
        override fun getImage(assetName: String): NativeAd.Image? = null
        override fun getCustomFormatId() = "awareness"
        override fun getMediaContent(): MediaContent? = null
        override fun recordImpression() = Unit
        override fun destroy() = Unit
        override fun performClick(assetName: String) { clicked += assetName }
        override fun getDisplayOpenMeasurement(): Any? = null
    }

    @Test
    fun awarenessAdCellShowsTheAdAndOpensItsLink() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val adapter = AwarenessAdapter(false)
        val opened = mutableListOf<String>()
        // Records each string the callback receives; the test expects the clickthrough URL.
        adapter.callback = NativeAdAdapter.ErrorCallback { opened += it }
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        val holder = adapter.createViewHolder(list) as AwarenessViewHolder

        adapter.bind(holder, AwarenessAdParser(ad).parse())

        assertEquals("Summer sale", holder.title.text.toString())
        // The six hex digits 1A2B3C are shown fully opaque, as 0xFF1A2B3C.
        assertEquals(0xFF1A2B3C.toInt(), (holder.background.background as ColorDrawable).color)
        // The base ad sets ShowDisclosure to hidden.
        assertEquals(View.GONE, holder.disclosure.visibility)
        holder.itemView.performClick()
        // Runs any work the click posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        // The tap is recorded as a click on MainImage, even though this ad answers no images.
        assertEquals(listOf("MainImage"), clicked)
        assertEquals(listOf("https://example.test/sale"), opened)
    }

    /** A disclosed ad that sends no disclosure text shows no disclosure (not the text "null"). */
    @Test
    fun disclosedAdWithoutTextShowsNoDisclosure() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val adapter = AwarenessAdapter(false)
        val holder = adapter.createViewHolder(RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }) as AwarenessViewHolder

        // Disclosure is set to visible, but the ad has no disclosure text asset.
        adapter.bind(holder, AwarenessAdParser(ad("ShowDisclosure" to "visible")).parse())

        assertEquals(View.GONE, holder.disclosure.visibility)
    }
}
