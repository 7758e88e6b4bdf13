package ads

import org.junit.ClassRule
import stubserver.StubServerRule
import android.os.Looper
import android.widget.TextView
import app.ads.AdManagerModel
import android.os.SystemClock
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
 * fling moves the waterfall on to the next units, answered with the stand-in's 300x250 banner, queued for the feed.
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
        val ad = (queue.adQueue.first() as AdManagerModel).adView
        assertEquals("Ad", (ad.getChildAt(0) as TextView).text.toString())
    }
}
