/*
 * Exercises the home tab's feeds from the main screen. latestFeed opens the main activity on a
 * Home route and takes the fragment at the host pager's current position. awaitPosts polls the
 * items LiveData until enough GridCellModel entries arrive, then idles so the recycler binds them.
 * Tap tests read the launched intent from the application's shadow. The qualifiers fix the screen
 * at 360 by 320 dp, so layout and scrolling run against a known size. The carousel tests replace
 * the LiveData value directly and lay out the nested list by hand.
 */
package com.velvera.android.home.feed

import stubserver.openMain
import org.junit.ClassRule
import stubserver.StubServerRule
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.tabs.CarouselItem
import androidx.lifecycle.MutableLiveData
import app.feed.cells.CarouselItemModel
import app.feed.cells.CollectionsCarouselCellModel
import app.feed.cells.StickerCarouselCellModel
import com.velvera.android.feed.cells.RecyclerCellViewHolder
import app.tabs.ListKind
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.android.feed.cells.GridCellModel
import com.velvera.android.feed.cells.VideoCellModel
import com.velvera.android.video.BuzzFeedVideoViewerActivity
import com.velvera.android.home.BuzzFeedMainActivity
import com.velvera.android.home.Home
import com.velvera.android.home.host.HomeHostFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.awaitMain
import stubserver.texts

/**
 * The home tab's latest feed, opened from the main screen against the server stand-in (8 posts,
 * 5 a page): scrolling to the end loads the next page, a pull to refresh starts again from the
 * first page, and a tap on a post (or on a story of a carousel) opens its detail page; the videos
 * feed shows the server's video as a video cell whose tap opens the video viewer on its stream.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h320dp")
class HomeFeedJobsTest {
    companion object {
        /**
         * A static class rule: one server is shared by all tests in the class.
         */
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    /**
     * Activities started from the feed are recorded on the application's shadow, which is where
     * the tap tests read nextStartedActivity.
     */
    private val app get() = RuntimeEnvironment.getApplication() as BuzzFeedApplication

    /**
     * kind selects the Home route's list. The fragment at the host pager's current position is
     * that list's feed.
     */
    private fun latestFeed(kind: ListKind = ListKind.LATEST): FeedFragment {
        val main = openMain(Home(kind))
        val host = main.supportFragmentManager.findFragmentByTag(CarouselItem.HOME.name) as HomeHostFragment
        return host.adapter.getItem(host.binding.viewPager.currentItem) as FeedFragment
    }

    /**
     * Only GridCellModel items count as posts. Other cells are skipped, and the ids stay in feed
     * order.
     */
    private fun FeedFragment.postIds() = viewModel.getItemsLiveData().value.orEmpty().filterIsInstance<GridCellModel>().map { it.id }

    /**
     * The idle after the poll lets the recycler bind the new items before the test touches its
     * views.
     */
    private fun FeedFragment.awaitPosts(count: Int) {
        awaitMain({ "posts: ${postIds()}" }) { postIds().size >= count }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun scrollLoadsTheNextPageAndRefreshStartsOver() {
        val feed = latestFeed()
        feed.awaitPosts(1)
        val firstPage = feed.postIds()

        // A scroll far past the first page reaches the list's end and starts the next page load.
        // Waiting for one more post than the first page held proves that load arrived, and the
        // unchanged leading ids show it was appended.
        feed.binding.recyclerView.scrollBy(0, 5_000)
        feed.awaitPosts(firstPage.size + 1)
        assertEquals(firstPage, feed.postIds().take(firstPage.size))

        // the swipe layout's listener, as a pull-down gesture calls it
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(feed.binding.swipeRefresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        feed.awaitPosts(1)
        // Compared as sets: after a refresh the list holds the first page's ids again, in whatever
        // order they come.
        assertEquals(firstPage.toSet(), feed.postIds().toSet())
    }

    @Test
    fun tapOnAPostOpensItsDetailPage() {
        val feed = latestFeed()
        feed.awaitPosts(1)
        val list: RecyclerView = feed.binding.recyclerView
        val items = feed.viewModel.getItemsLiveData().value!!
        // The first post is found by type because other cells may come before it. Scrolling to it
        // and idling binds its view holder before the click.
        val position = items.indexOfFirst { it is GridCellModel }
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(app).nextStartedActivity
        assertEquals(DetailPageActivity::class.java.name, started.component!!.className)
        // Reading the started intent's extras through DetailPageBuilder yields the id the feed
        // passed on.
        assertEquals((items[position] as GridCellModel).id, DetailPageActivity.DetailPageBuilder(started.extras!!).id)
    }

    @Test
    fun tapOnAFeaturedStoryOfACarouselOpensItsPage() {
        val feed = latestFeed()
        feed.awaitPosts(1)
        // a featured-stories carousel (the shopping page's featured package) as the feed's first cell
        val story = CarouselItemModel("1005", "Cozy picks", "", "", shareUrl = "https://mediasite.example/cozy")
        (feed.viewModel.getItemsLiveData() as MutableLiveData).value = listOf(StickerCarouselCellModel("featured", "Featured", listOf(story)))
        // Replacing the LiveData value skips the loader. Several idles with short pauses give the
        // posted update time to reach the recycler and bind the carousel.
        repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        val carousel = feed.binding.recyclerView.findViewHolderForAdapterPosition(0) as RecyclerCellViewHolder
        // The nested carousel is measured and laid out by hand at 1000 by 1000 px so its first
        // item gets a view holder to click.
        carousel.recyclerView.measure(0, 0)
        carousel.recyclerView.layout(0, 0, 1000, 1000)
        carousel.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(app).nextStartedActivity
        assertEquals(DetailPageActivity::class.java.name, started.component!!.className)
        assertEquals("1005", DetailPageActivity.DetailPageBuilder(started.extras!!).id)
    }

    @Test
    fun collectionWithASponsorImageButNoSponsorNameShows() {
        val feed = latestFeed()
        feed.awaitPosts(1)
        // A sponsor image URL is set on the server's base address while the sponsor name is left
        // out. The check is that the card still shows its title.
        val collection = CarouselItemModel("c1", "Cozy picks", "", "", sponsorImageUrl = server.baseUrl + "images/sponsor.png")
        (feed.viewModel.getItemsLiveData() as MutableLiveData).value = listOf(CollectionsCarouselCellModel("collections", "Collections", listOf(collection)))
        repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        val carousel = feed.binding.recyclerView.findViewHolderForAdapterPosition(0) as RecyclerCellViewHolder
        carousel.recyclerView.measure(0, 0)
        carousel.recyclerView.layout(0, 0, 1000, 1000)

        val card = carousel.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView
        // The failure message lists every text the card shows.
        assertEquals(texts(card).toString(), true, "Cozy picks" in texts(card))
    }

    @Test
    fun videosFeedShowsAVideoCellThatOpensTheViewer() {
        val feed = latestFeed(ListKind.VIDEOS)
        fun videos() = feed.viewModel.getItemsLiveData().value.orEmpty().filterIsInstance<VideoCellModel>()
        // The videos list is polled for a VideoCellModel rather than a post, since that cell type
        // is what opens the viewer.
        awaitMain({ "no video cell: ${feed.viewModel.getItemsLiveData().value}" }) { videos().isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idle()
        val position = feed.viewModel.getItemsLiveData().value!!.indexOfFirst { it is VideoCellModel }
        feed.binding.recyclerView.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        feed.binding.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(app).nextStartedActivity
        assertEquals(BuzzFeedVideoViewerActivity::class.java.name, started.component!!.className)
        // The duration is checked as the cell model formats it. The stream URL is read back
        // through VideoArgs from the started intent's extras.
        assertEquals("02:05", videos().single().duration)
        assertEquals("https://video.mediasite.example/1008/master.m3u8", BuzzFeedVideoViewerActivity.VideoArgs(started.extras!!).videoUrl)
    }
}
