package app.ads

import android.content.Context
import android.graphics.drawable.ColorDrawable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import ads.nativead.DisplayAdParser
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.internal.ads.y20
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Ads job: a display (custom format) ad is parsed and its cell shows the brand, text and call to action. */
@RunWith(RobolectricTestRunner::class)
class DisplayAdapterTest {

    /** The ad as the ad server would answer it: named text assets. */
    private val ad = object : y20() {
        val assets = mapOf(
            "creative_id" to "c1", "cta_link_out" to "https://example.test/go", "cta_text" to "",
            "brand_name" to "Acme", "card_description" to "Ten things", "asset_image_url" to "https://example.test/a.png",
        )
        override fun getText(assetName: String): CharSequence? = assets[assetName]
        override fun getImage(assetName: String): NativeAd.Image? = null
        override fun getCustomFormatId() = "display"
        override fun getMediaContent(): MediaContent? = null
        override fun recordImpression() = Unit
        override fun destroy() = Unit
        override fun performClick(assetName: String) = Unit
        override fun getDisplayOpenMeasurement(): Any? = null
    }

    @Test
    fun displayAdCellShowsTheAd() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val adapter = DisplayAdapter(false)
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        val holder = adapter.createViewHolder(list) as DisplayViewHolder

        adapter.bind(holder, DisplayAdParser(ad).parse())

        assertEquals("Acme", holder.sponsorName.text.toString())
        assertEquals("Ten things", holder.title.text.toString())
        assertEquals("Learn More", holder.ctaButton.text.toString())
        assertEquals("Presented by", holder.disclosure.text.toString())
    }

    /** A recycled cell bound to an ad without a brand logo no longer shows the previous ad's logo. */
    @Test
    fun recycledCellDropsThePreviousLogo() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val adapter = DisplayAdapter(false)
        val holder = adapter.createViewHolder(RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }) as DisplayViewHolder
        holder.sponsorImage.setImageDrawable(ColorDrawable(0xFF00FF00.toInt())) // the earlier ad's logo

        adapter.bind(holder, DisplayAdParser(ad).parse())

        assertNull(holder.sponsorImage.drawable)
    }
}
