package com.velvera.android.home

import org.junit.ClassRule
import stubserver.StubServerRule
import android.os.Looper
import app.feed4.FeedViewModel
import app.tabs.CarouselItem
import app.tabs.ListKind
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.feed.cells.GridCellModel
import com.velvera.android.home.feed.FeedFragment
import com.velvera.android.home.host.HomeHostFragment
import com.velvera.android.home.host.QuizHostFragment
import com.velvera.android.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Home tab job: the main screen shows the home host on its bottom-navigation tab; the host's pager
 * opens the latest list (the route's tab) and its feed shows the first page of posts from the
 * server stand-in; the quiz tab, picked in the bottom bar, shows the server's quiz feed.
 */
@RunWith(RobolectricTestRunner::class)
class HomeTabFeedTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    @Test
    fun homeTabShowsTheLatestFeedsFirstPage() {
        val app = RuntimeEnvironment.getApplication() as BuzzFeedApplication
        val intent = BuzzFeedMainActivity.Builder().setRoute(Home(ListKind.LATEST)).createIntent(app)
        val main = Robolectric.buildActivity(BuzzFeedMainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val host = main.supportFragmentManager.findFragmentByTag(CarouselItem.HOME.name) as HomeHostFragment
        val position = host.binding.viewPager.currentItem
        assertEquals(ListKind.LATEST, host.adapter.items[position])

        val feed = host.adapter.getItem(position) as FeedFragment
        val model: FeedViewModel = feed.viewModel
        val end = System.currentTimeMillis() + 20_000
        while (model.getItemsLiveData().value.orEmpty().none { it is GridCellModel }) {
            check(System.currentTimeMillis() < end) { "no posts: ${model.getErrorStateLiveData().value}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("the feed's list shows the page", feed.binding.recyclerView.adapter!!.itemCount > 0)
    }

    @Test
    fun quizTabPickedInTheBottomBarShowsTheQuizFeed() {
        val app = RuntimeEnvironment.getApplication() as BuzzFeedApplication
        val main = Robolectric.buildActivity(BuzzFeedMainActivity::class.java, BuzzFeedMainActivity.Builder().createIntent(app)).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = CarouselItem.QUIZ.ordinal
        shadowOf(Looper.getMainLooper()).idle()

        val host = main.supportFragmentManager.findFragmentByTag(CarouselItem.QUIZ.name) as QuizHostFragment
        val feed = host.adapter.getItem(host.binding.viewPager.currentItem) as FeedFragment
        val end = System.currentTimeMillis() + 20_000
        fun ids() = feed.viewModel.getItemsLiveData().value.orEmpty().filterIsInstance<GridCellModel>().map { it.id }
        while (ids().isEmpty()) {
            check(System.currentTimeMillis() < end) { "no quizzes: ${feed.viewModel.getErrorStateLiveData().value}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // the server's quiz feed: its quiz posts, none of the others
        assertTrue(ids().toString(), ids().containsAll(listOf("1002", "1003", "1004")) && "1001" !in ids())
    }
}
