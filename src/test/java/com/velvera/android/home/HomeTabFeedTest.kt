package com.velvera.android.home

import stubserver.awaitMain
import stubserver.openMain
import org.junit.ClassRule
import stubserver.StubServerRule
import android.os.Looper
import app.feed4.FeedViewModel
import app.tabs.CarouselItem
import app.tabs.ListKind
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.feed.cells.GridCellModel
import com.velvera.android.feed.cells.RankedItemViewHolder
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
        val main = openMain(Home(ListKind.LATEST))

        val host = main.supportFragmentManager.findFragmentByTag(CarouselItem.HOME.name) as HomeHostFragment
        val position = host.binding.viewPager.currentItem
        assertEquals(ListKind.LATEST, host.adapter.items[position])

        val feed = host.adapter.getItem(position) as FeedFragment
        val model: FeedViewModel = feed.viewModel
        awaitMain({ "no posts: ${model.getErrorStateLiveData().value}" }) { model.getItemsLiveData().value.orEmpty().any { it is GridCellModel } }
        assertTrue("the feed's list shows the page", feed.binding.recyclerView.adapter!!.itemCount > 0)
        // its first card is the splash card, with its post's description
        fun splash() = feed.binding.recyclerView.findViewHolderForAdapterPosition(0) as RankedItemViewHolder?
        awaitMain({ "no splash card" }) { splash() != null }
        assertTrue(splash()!!.description.isShown)
        assertEquals("Zoomies, naps and snacks.", splash()!!.description.text.toString())
    }

    @Test
    fun quizTabPickedInTheBottomBarShowsTheQuizFeed() {
        val main = openMain()
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = CarouselItem.QUIZ.ordinal
        shadowOf(Looper.getMainLooper()).idle()

        val host = main.supportFragmentManager.findFragmentByTag(CarouselItem.QUIZ.name) as QuizHostFragment
        val feed = host.adapter.getItem(host.binding.viewPager.currentItem) as FeedFragment
        fun ids() = feed.viewModel.getItemsLiveData().value.orEmpty().filterIsInstance<GridCellModel>().map { it.id }
        awaitMain({ "no quizzes: ${feed.viewModel.getErrorStateLiveData().value}" }) { ids().isNotEmpty() }
        // the server's quiz feed: its quiz posts, none of the others
        assertTrue(ids().toString(), ids().containsAll(listOf("1002", "1003", "1004")) && "1001" !in ids())
    }
}
