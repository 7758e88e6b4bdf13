package com.velvera.android.home.feed

import com.velvera.data.common.database.ViewedBuzzEntity
import stubserver.postIntent
import stubserver.openMain
import org.junit.ClassRule
import stubserver.StubServerRule
import android.os.Looper
import app.tabs.CarouselItem
import app.tabs.ListKind
import com.velvera.android.AppContainer
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.android.home.BuzzFeedMainActivity
import com.velvera.android.home.Home
import com.velvera.android.home.feed.recentlyviewed.RecentlyViewedFeedFragment
import com.velvera.android.home.host.HomeHostFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executors
import stubserver.awaitMain
import stubserver.viewsOf
import android.widget.TextView

/**
 * Recently viewed job: a post opened on its detail page is then listed by the home tab's recently viewed list, from
 * the server stand-in's posts for the ids kept, the newest first.
 */
@RunWith(RobolectricTestRunner::class)
class RecentlyViewedTabTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    @Test
    fun anOpenedPostIsListedInRecentlyViewed() {
        val app = RuntimeEnvironment.getApplication() as BuzzFeedApplication
        val detail = postIntent("1001")
        Robolectric.buildActivity(DetailPageActivity::class.java, detail).setup()
        val dao = AppContainer.instance.viewedDatabase.viewedBuzzDao()
        val io = Executors.newSingleThreadExecutor()
        awaitMain({ "no viewed post" }) { io.submit<Boolean> { dao.getById("1001") != null }.get() }
        // one opened before it, kept by id and time only
        io.submit { dao.insert(ViewedBuzzEntity(id = "1002", timestamp = 1L)) }.get()
        io.shutdown()

        val main = openMain(Home(ListKind.RECENTLY_VIEWED))
        val host = main.supportFragmentManager.findFragmentByTag(CarouselItem.HOME.name) as HomeHostFragment
        val list = host.adapter.getItem(host.binding.viewPager.currentItem) as RecentlyViewedFeedFragment
        // the rows on the screen: the posts' titles, the newest first
        val titles = listOf("17 Tiny Houses That Make The Most Of Every Inch", "Only A True Geography Nerd Can Get 3/3 On This Quiz")
        val rows = { viewsOf<TextView>(list.requireBinding().recyclerView).filter { it.isShown }.map { it.text.toString() } }
        awaitMain({ "recently viewed shows ${rows()}" }) { rows().containsAll(titles) }
        assertEquals(titles, rows().filter { it in titles })
    }
}
