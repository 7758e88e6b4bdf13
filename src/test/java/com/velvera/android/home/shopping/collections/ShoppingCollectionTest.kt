package com.velvera.android.home.shopping.collections

import stubserver.openMain
import org.junit.ClassRule
import stubserver.StubServerRule
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.LifecycleRegistry
import app.tabs.CarouselItem
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.feed.cells.GridCellModel
import com.velvera.android.home.BuzzFeedMainActivity
import com.velvera.android.home.Shopping
import com.velvera.android.home.feed.FeedFragment
import com.velvera.android.home.host.shopping.ShoppingPlusHostFragment
import com.velvera.android.home.shopping.collections.ShoppingCollectionFeedViewModel.ShoppingCollectionState
import com.velvera.android.home.shopping.collections.ShoppingCollectionHostFeedViewModel.CollectionState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.DataFolder
import stubserver.str
import java.io.File
import stubserver.awaitMain

/**
 * Shopping collection job: a collection picked in the shopping feed (the route its carousel posts)
 * opens the collection screen, titled from the server's collection list, with the collection's feed.
 */
@RunWith(RobolectricTestRunner::class)
class ShoppingCollectionTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    /** The cozy collection picked in the shopping feed, as its carousel posts the route: the collection's screen. */
    private fun BuzzFeedMainActivity.openCozyCollection(): ShoppingCollectionHostFeedFragment {
        val host = supportFragmentManager.findFragmentByTag(CarouselItem.SHOPPING.name) as ShoppingPlusHostFragment
        val shoppingFeed = host.childFragmentManager.fragments.last() as FeedFragment

        shoppingFeed.viewModel.getRouteEvents().value = Shopping.Collection("cozy")
        shadowOf(Looper.getMainLooper()).idle()
        return host.childFragmentManager.fragments.last() as ShoppingCollectionHostFeedFragment
    }

    @Test
    fun collectionOpensWithItsFeed() {
        val main = openMain(Shopping.Main())
        val collection = main.openCozyCollection()
        // the screen's own view model (already made by the screen, so the provider hands it back)
        val model = ViewModelProvider(collection)[ShoppingCollectionHostFeedViewModel::class.java]
        awaitMain({ "no collection" }) { model.stateFlow.value !is CollectionState.LoadingState }
        assertEquals("Cozy Season", (model.stateFlow.value as? CollectionState.SuccessState ?: error("${model.stateFlow.value}")).collection.name)

        awaitMain({ "no collection feed" }) { collection.childFragmentManager.fragments.any { it is ShoppingCollectionFeedFragment } }
        val feed = collection.childFragmentManager.fragments.filterIsInstance<ShoppingCollectionFeedFragment>().first()
        awaitMain({ "no collection posts" }) { feed.viewModel.state.value is ShoppingCollectionState.Success }
        val items = (feed.viewModel.state.value as ShoppingCollectionState.Success).content.items
        // the posts the stand-in's data folder files under the collection's feed
        val posts = DataFolder(File("stubs/data")).feed("cozy").map { it.str("id") }
        assertEquals(posts, items.filterIsInstance<GridCellModel>().map { it.id })
    }

    @Test
    fun aCollectionsMenuBuiltAgainKeepsOneSearch() {
        val main = openMain(Shopping.Main())
        val collection = main.openCozyCollection()
        awaitMain({ "no collection feed" }) { collection.childFragmentManager.fragments.any { it is ShoppingCollectionFeedFragment } }
        // the screen's menu, with its search, is built again (as after a search left open when the app paused)
        fun buildTheMenuAgain() {
            main.invalidateOptionsMenu()
            shadowOf(Looper.getMainLooper()).idle()
        }
        buildTheMenuAgain()
        val observers = (collection.lifecycle as LifecycleRegistry).observerCount
        repeat(3) { buildTheMenuAgain() }
        assertEquals(observers, (collection.lifecycle as LifecycleRegistry).observerCount)
    }
}
