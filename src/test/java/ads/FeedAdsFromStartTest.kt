package ads

import org.junit.ClassRule
import stubserver.StubServerRule
import stubserver.awaitMain
import android.os.Looper
import android.widget.TextView
import app.ads.AdManagerModel
import app.ads.PublisherViewHolder
import com.google.android.gms.ads.admanager.AdManagerAdView
import android.os.SystemClock
import java.time.Duration
import android.view.MotionEvent
import app.tabs.CarouselItem
import app.tabs.ListKind
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.feed.cells.GridCellModel
import com.velvera.android.home.BuzzFeedMainActivity
import com.velvera.android.home.Home
import com.velvera.android.home.feed.FeedFragment
import com.velvera.android.home.host.HomeHostFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Ads job from the start: the home feed on the main screen gets its ad queue; a drag of its list makes the queue
 * request its first in-feed ad unit through the graph's ad loader (a 320x50 slot: the stand-in answers no fill), a
 * fling moves the waterfall on to the next units, answered with the stand-in's 300x250 banner, and a fling that
 * settles with it queued places it in the feed, where its ad cell shows it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h200dp")
class FeedAdsFromStartTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    @Test
    fun theHomeFeedShowsAnAdCell() {
        val app = RuntimeEnvironment.getApplication() as BuzzFeedApplication
        val intent = BuzzFeedMainActivity.Builder().setRoute(Home(ListKind.LATEST)).createIntent(app)
        val main = Robolectric.buildActivity(BuzzFeedMainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = main.supportFragmentManager.findFragmentByTag(CarouselItem.HOME.name) as HomeHostFragment
        val feed = host.adapter.getItem(host.binding.viewPager.currentItem) as FeedFragment
        val end = System.currentTimeMillis() + 20_000
        while (feed.viewModel.getItemsLiveData().value.orEmpty().none { it is GridCellModel }) {
            check(System.currentTimeMillis() < end) { "no posts" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        val queue = feed.viewModel.adQueue.loader!!
        assertEquals(false, queue.started)

        val list = feed.binding.recyclerView
        val now = SystemClock.uptimeMillis()
        val x = list.width / 2f
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, list.height - 10f, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, 10f, 0))
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue("the drag prepares the feed's ads", queue.started)
        assertEquals(-1, queue.pendingLoads) // its first unit asks for a 320x50 banner only: no fill

        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_CANCEL, x, 10f, 0))
        val firstPage = feed.viewModel.getItemsLiveData().value!!.size
        list.fling(0, 4000)
        while (feed.viewModel.getItemsLiveData().value!!.size <= firstPage) { // the fling also loads the next page
            check(System.currentTimeMillis() < end) { "no next page" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("the next units are answered with the stand-in's banner", queue.adQueue.isNotEmpty())
        // Dragged down from the top and flung, as a reader does, the list settles with the banner queued: it places it
        // two rows past the last visible one (a fling right after a layout could read the last delta as upward).
        fun adPosition() = feed.viewModel.getItemsLiveData().value!!.indexOfFirst { it is AdManagerModel }
        list.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // the next frame lays the list out at the top
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, list.height - 10f, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, list.height / 2f, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_CANCEL, x, list.height / 2f, 0))
        list.fling(0, 4000)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("the queued banner is placed in the feed", adPosition() >= 0)
        val position = adPosition()
        // the list's differ takes the new items on another thread before the cell is bound
        awaitMain({ "the ad cell shows" }) {
            list.scrollToPosition(position)
            list.findViewHolderForAdapterPosition(position) is PublisherViewHolder
        }
        val cell = list.findViewHolderForAdapterPosition(position) as PublisherViewHolder
        val ad = cell.container2.getChildAt(0) as AdManagerAdView
        assertTrue(ad.isShown)
        assertEquals("Ad", (ad.getChildAt(0) as TextView).text.toString())
    }
}
