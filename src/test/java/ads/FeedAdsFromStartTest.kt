package ads

import org.junit.ClassRule
import stubserver.StubServerRule
import stubserver.awaitMain
import android.os.Looper
import android.widget.TextView
import app.ads.AdManagerModel
import app.network3.CommentsEvent
import app.ads.AwarenessAd
import app.ads.AwarenessViewHolder
import app.ads.PublisherViewHolder
import com.google.android.gms.ads.admanager.AdManagerAdView
import android.os.SystemClock
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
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
import androidx.test.platform.app.InstrumentationRegistry
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Ads job from the start: the home feed on the main screen gets its ad queue; a drag of its list makes the queue
 * request its first ad unit through the graph's ad loader: the awareness slot (320x50, the awareness template), which
 * the stand-in answers with a custom format ad, mapped to an awareness ad; the waterfall's next unit gets the
 * stand-in's 300x250 banner. A downward fling places the queue's head in the feed, where the native ad cell shows it;
 * once it is scrolled past and handed back, the next fling places the banner in its ad cell.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h200dp")
class FeedAdsFromStartTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    @Test
    fun theHomeFeedShowsItsAdCells() {
        // The reader touches the screen, so the window is in touch mode: out of it, a layout pass of the home pager
        // moves focus into the list, which scrolls to the focused cell and settles there (a settle the feed's ad
        // placer acts on, wherever the list then is).
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        val app = RuntimeEnvironment.getApplication() as BuzzFeedApplication
        val intent = BuzzFeedMainActivity.Builder().setRoute(Home(ListKind.LATEST)).createIntent(app)
        val main = Robolectric.buildActivity(BuzzFeedMainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = main.supportFragmentManager.findFragmentByTag(CarouselItem.HOME.name) as HomeHostFragment
        val feed = host.adapter.getItem(host.binding.viewPager.currentItem) as FeedFragment
        awaitMain({ "no posts" }) { feed.viewModel.getItemsLiveData().value.orEmpty().any { it is GridCellModel } }
        val queue = feed.viewModel.adQueue.loader!!
        assertEquals(false, queue.started)

        val list = feed.binding.recyclerView
        val now = SystemClock.uptimeMillis()
        val x = list.width / 2f
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, list.height - 10f, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, list.height / 2f, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_CANCEL, x, list.height / 2f, 0))
        assertTrue("the drag prepares the feed's ads", queue.started)
        awaitMain({ "the awareness ad and the next unit's banner queued: ${queue.adQueue}" }) { queue.adQueue.size == 2 }
        assertTrue(queue.adQueue.first() is AwarenessAd)
        assertTrue(queue.adQueue.last() is AdManagerModel)

        // The whole feed is read (its pages come as the reader nears the end), then from the top a downward fling
        // places the queue's head two rows past the last visible one.
        loadAllPages(feed, list)
        list.scrollToPosition(0)
        flingDown(feed, list)
        val awareness = adPosition(feed) { it is AwarenessAd }
        assertTrue("the awareness ad is placed in the feed", awareness >= 0)
        val cell = cellAt(feed, list, awareness) as AwarenessViewHolder
        assertTrue(cell.itemView.isShown)
        assertEquals("Ad", cell.title.text.toString())

        // Scrolled past, the placed ad is handed back at the next settle; the settle after that places the banner.
        val layout = list.layoutManager as LinearLayoutManager
        while (layout.findFirstVisibleItemPosition() <= awareness + 2) {
            check(list.canScrollVertically(1)) { "the list ends before the ad is scrolled past" }
            list.scrollBy(0, list.height / 2)
        }
        flingDown(feed, list)
        assertEquals(-1, adPosition(feed) { it is AwarenessAd })
        list.scrollToPosition(0)
        flingDown(feed, list)
        val banner = adPosition(feed) { it is AdManagerModel }
        assertTrue("the banner is placed in the feed", banner >= 0)
        val ad = (cellAt(feed, list, banner) as PublisherViewHolder).adContainer.getChildAt(0) as AdManagerAdView
        assertTrue(ad.isShown)
        assertEquals("Ad", (ad.getChildAt(0) as TextView).text.toString())
    }

    /** Scrolls to the end until the feed has no further page (each comes as a downward scroll nears the end). */
    private fun loadAllPages(feed: FeedFragment, list: RecyclerView) {
        var size = -1
        while (size != feed.viewModel.getItemsLiveData().value!!.size) {
            size = feed.viewModel.getItemsLiveData().value!!.size
            while (list.canScrollVertically(1)) list.scrollBy(0, list.height)
            shadowOf(Looper.getMainLooper()).idle()
            awaitMain({ "the next page" }) { feed.viewModel.getLoadStateLiveData().value != CommentsEvent.PAGINATING }
            settle(feed)
        }
    }

    private fun adPosition(feed: FeedFragment, isAd: (Any) -> Boolean) =
        feed.viewModel.getItemsLiveData().value!!.indexOfFirst(isAd)

    /** Waits until the list shows the view model's items (its differ diffs on another thread) and a frame laid it out. */
    private fun settle(feed: FeedFragment) {
        awaitMain({ "the list takes the feed's items" }) {
            feed.feedAdapter!!.differ.currentList == feed.viewModel.getItemsLiveData().value
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    /**
     * A fling downwards, from rest. The feed's ad placer acts when a scroll starts settling and takes its direction
     * from the list's last scroll delta, so the fling starts from a still list that last moved down.
     */
    private fun flingDown(feed: FeedFragment, list: RecyclerView) {
        settle(feed)
        list.stopScroll()
        list.scrollBy(0, 1)
        assertTrue(list.fling(0, 4000))
        assertEquals(RecyclerView.SCROLL_STATE_SETTLING, list.scrollState)
        list.stopScroll()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun cellAt(feed: FeedFragment, list: RecyclerView, position: Int): RecyclerView.ViewHolder {
        settle(feed)
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        return list.findViewHolderForAdapterPosition(position)!!
    }
}
