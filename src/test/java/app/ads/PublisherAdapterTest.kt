/*
 * Checks that binding an ad model puts its banner view inside the holder's ad container, and that
 * recycling the holder empties that container again. A real RecyclerView with a layout manager
 * serves as the parent for the holder the adapter creates.
 */
package app.ads

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.ads.admanager.AdManagerAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Ads job: a banner ad cell shows the loaded ad view, and a recycled cell lets it go. */
@RunWith(RobolectricTestRunner::class)
class PublisherAdapterTest {

    @Test
    fun bannerAdCellShowsTheAdView() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val adapter = PublisherAdapter()
        // The cast makes the test fail at once if the adapter creates a holder of another type.
        val holder = adapter.createViewHolder(RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }) as PublisherViewHolder
        val banner = AdManagerAdView(context)

        adapter.bind(holder, AdManagerModel(banner))
        assertSame(holder.adContainer, banner.parent)

        // The container must end with no children, so a reused cell carries no banner from the ad
        // it showed before.
        adapter.onViewRecycled(holder)
        assertEquals(0, holder.adContainer.childCount)
    }
}
