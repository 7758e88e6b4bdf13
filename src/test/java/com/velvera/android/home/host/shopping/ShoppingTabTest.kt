/*
 * Drives the main activity's Shopping+ tab under Robolectric against a stub server that the class
 * rule shares across all tests in the class. Each test opens the main screen on a shopping route
 * and finds the tab's host fragment by its carousel tag. It then navigates by route and idles the
 * main looper so fragment transactions settle before reading the host's newest child fragment.
 * Loads finish asynchronously, so state is read from the fragments' view models and polled with
 * awaitMain until it settles. Together the tests cover the feed and category list, a sticky
 * promotion's layout effect, a category screen's entrance, reloading after going offline, and
 * views rebuilt on return.
 */
package com.velvera.android.home.host.shopping

import stubserver.openMain
import org.junit.ClassRule
import stubserver.StubServerRule
import android.os.Looper
import android.net.ConnectivityManager
import java.net.UnknownHostException
import org.junit.Assert.assertSame
import android.view.ViewGroup
import app.promotion.PromotionCellModel
import java.time.Duration
import app.tabs.CarouselItem
import com.velvera.android.BuzzFeedApplication
import app.feed.cells.SplashCellModel
import com.velvera.android.home.BuzzFeedMainActivity
import com.velvera.android.home.Games
import com.velvera.android.home.Shopping
import com.velvera.android.home.feed.FeedFragment
import com.velvera.android.home.shopping.categories.ShoppingCategoryFeedFragment
import com.velvera.android.home.shopping.categories.ShoppingCategoryFeedViewModel.UiState
import com.velvera.android.home.shopping.categories.ShoppingCategoryHostFeedFragment
import com.velvera.android.home.shopping.categories.ShoppingCategoryHostFeedViewModel.ViewState
import com.velvera.android.home.shopping.categories.ShoppingCategoryMoreFragment
import org.junit.Assert.assertTrue
import com.velvera.android.home.shopping.categories.ShoppingCategoryMoreViewModel.LoadState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.awaitMain

/**
 * Shopping job: the main screen's shopping tab shows the shopping feed from the server stand-in;
 * its "more" route opens the list of the server's shopping categories.
 */
@RunWith(RobolectricTestRunner::class)
class ShoppingTabTest {
    /**
     * As a JvmStatic ClassRule, JUnit applies the rule once around the whole class rather than
     * around each test.
     */
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    /** The Shopping+ tab's host on the main screen. */
    private fun BuzzFeedMainActivity.shoppingHost() =
        supportFragmentManager.findFragmentByTag(CarouselItem.SHOPPING.name) as ShoppingPlusHostFragment

    /** The food category opened from the main screen: its screen, on top of the Shopping+ host. */
    private fun BuzzFeedMainActivity.openFoodCategory(): ShoppingCategoryHostFeedFragment {
        // navigate only posts the fragment transaction; the idle that follows runs it, so the new
        // screen is the host's last child before it is read.
        navigate(Shopping.Category("food"))
        shadowOf(Looper.getMainLooper()).idle()
        // last() depends on the category screen being added on top of the host's child stack; a
        // failed cast here means the route landed elsewhere.
        return shoppingHost().childFragmentManager.fragments.last() as ShoppingCategoryHostFeedFragment
    }

    @Test
    fun shoppingTabShowsItsFeedAndCategories() {
        val main = openMain(Shopping.Main())
        val host = main.shoppingHost()

        val feed = host.childFragmentManager.fragments.last() as FeedFragment
        // orEmpty lets the poll run while the live data is still null before the first load, and
        // the check passes once the splash post with id 1005 appears.
        awaitMain({ "no shopping posts" }) { feed.viewModel.getItemsLiveData().value.orEmpty().any { it is SplashCellModel && it.id == "1005" } }

        // This "more" route opens the category list screen rather than one category's feed.
        main.navigate(Shopping.Category("more"))
        shadowOf(Looper.getMainLooper()).idle()
        val more = host.childFragmentManager.fragments.last() as ShoppingCategoryMoreFragment
        // sharedState becomes Success only after the categories arrive, so the cast below cannot
        // fail once the poll passes.
        awaitMain({ "no categories" }) { more.viewModel.sharedState.value is LoadState.Success }
        val categories = (more.viewModel.sharedState.value as LoadState.Success).categories
        // Order matters: the top-level names come in the server's order, and the first one, Home,
        // has exactly one subcategory.
        assertEquals(listOf("Home", "Food"), categories.map { it.name })
        assertEquals(listOf("Cozy"), categories[0].categories.map { it.name })
    }

    @Test
    fun aPromotionLeavesTheFeedAboveIt() {
        val main = openMain(Shopping.Main())
        val host = main.shoppingHost()

        // Setting the ad live data directly skips loading an ad; the host reacts as if one had
        // arrived.
        host.viewModel.stickyAdViewModelDelegate.adLiveData.value = PromotionCellModel("p1", "", "https://shop.example/p")
        // idleFor a second also runs tasks posted with a delay, such as layout or animation steps,
        // which a plain idle would leave pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val promotion = host.binding.promotionContainer
        assertTrue(promotion.height > 0)
        // The feed container's bottom margin equals the promotion's height, so the feed ends where
        // the promotion begins instead of running under it.
        assertEquals(promotion.height, (host.binding.fragmentContainerView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin)
    }

    @Test
    fun aPromotionShowsAfterReturningToTheTab() {
        val main = openMain(Shopping.Main())
        val host = main.shoppingHost()
        // Waiting for the ad slot makes sure the ad delegate is set up before the tab is left, so
        // the return below works on a configured view model.
        awaitMain({ "no ad slot" }) { host.viewModel.stickyAdViewModelDelegate.adSlot != null }

        // another tab and back: the tab's view is made again, its view model stays
        main.navigate(Games())
        // Each navigation is idled separately, so the tab's view is torn down and then built
        // again, not merged into one transaction.
        shadowOf(Looper.getMainLooper()).idle()
        main.navigate(Shopping.Main())
        shadowOf(Looper.getMainLooper()).idle()

        host.viewModel.stickyAdViewModelDelegate.adLiveData.value = PromotionCellModel("p1", "", "https://shop.example/p")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // isShown holds only if the container and every ancestor are visible and attached, and the
        // height check proves it was laid out in the rebuilt view.
        assertTrue(host.binding.promotionContainer.isShown)
        assertTrue(host.binding.promotionContainer.height > 0)
    }

    @Test
    fun aCategoryWithoutSubcategoriesStillShowsItsList() {
        val main = openMain(Shopping.Main())
        val host = main.shoppingHost()

        // This route opens the category list screen scoped to the food category, which has no
        // subcategories.
        main.navigate(Shopping.Category("more/food"))
        shadowOf(Looper.getMainLooper()).idle()
        val more = host.childFragmentManager.fragments.last() as ShoppingCategoryMoreFragment
        awaitMain({ "no categories" }) { more.viewModel.sharedState.value is LoadState.Success }
        // the screen's entrance waits for its list's rows; with none to wait for, it shows at once
        awaitMain({ "the screen stays hidden: ${more.lifecycle.currentState}, alpha ${more.requireView().alpha}" }) {
            // Both conditions are needed: the fragment must be resumed and its root fully opaque,
            // which only happens once the entrance has finished.
            more.isResumed && more.requireView().alpha == 1f
        }
        // The action bar title comes from the category's name in the server's list.
        assertEquals("Food", main.supportActionBar?.title)
    }

    @Test
    fun categoryFeedShowsItsPostsUnderItsHeader() {
        val main = openMain(Shopping.Main())
        val category = main.openFoodCategory()
        // the screen builds its colours from the category's header image, which the stand-in serves
        awaitMain({ "no category header" }) { category.viewModel.uiState.value !is ViewState.LoadingState }
        // The poll above ends on either success or error, so this separately rules out the error
        // and prints the state if it fails.
        assertTrue("${category.viewModel.uiState.value}", category.viewModel.uiState.value !is ViewState.ErrorState)
        // The feed fragment is added as a child only after the header state has loaded, so it is
        // polled for rather than read at once.
        awaitMain({ "no category feed" }) { category.childFragmentManager.fragments.any { it is ShoppingCategoryFeedFragment } }
        val feed = category.childFragmentManager.fragments.filterIsInstance<ShoppingCategoryFeedFragment>().first()
        // as? yields null while the feed is loading or has failed; orEmpty turns that into an
        // empty list, so the poll keeps waiting.
        awaitMain({ "no category posts" }) { (feed.viewModel.feedState.value as? UiState.Success)?.content?.items.orEmpty().isNotEmpty() }
    }

    @Test
    fun aCategoryFeedThatFailedOfflineLoadsWhenTheNetworkReturns() {
        val main = openMain(Shopping.Main())
        val category = main.openFoodCategory()
        // Waiting for the first load to settle keeps it from overwriting the error state forced in
        // below.
        awaitMain({ "no category header" }) { category.viewModel.uiState.value !is ViewState.LoadingState }
        // the device was offline: the load failed, the server's host name unresolved
        category.viewModel.mutableState.value = ViewState.ErrorState(UnknownHostException("offline"))
        // The idle lets the screen react to the error state, for example by registering for
        // network changes, before the network returns.
        shadowOf(Looper.getMainLooper()).idle()

        // the network comes back: the screen loads its category again
        val connectivity = main.getSystemService(ConnectivityManager::class.java)
        // Robolectric's ConnectivityManager shadow keeps the registered network callbacks, and
        // calling onAvailable on each one replays the network coming back.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork) }
        // Passes only when the state is neither error nor loading, which means a reload has run to
        // completion.
        awaitMain({ "not reloaded: ${category.viewModel.uiState.value}" }) {
            category.viewModel.uiState.value.let { it !is ViewState.ErrorState && it !is ViewState.LoadingState }
        }
    }

    @Test
    fun aCategoryShowsItsFeedAgainAfterGoingBackToIt() {
        val main = openMain(Shopping.Main())
        val category = main.openFoodCategory()
        // Waits until some child fragment's view is shown, so the category is fully on screen
        // before the test leaves it.
        awaitMain({ "no category feed" }) { category.childFragmentManager.fragments.any { it.view?.isShown == true } }

        // on to a collection and back: the category's view is made again
        main.navigate(Shopping.Collection("cozy"))
        // The idle lets the collection replace the category on the host's stack.
        shadowOf(Looper.getMainLooper()).idle()
        // The back press pops the collection, and the idle that follows runs the pop.
        main.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // assertSame proves the same fragment instance is back on top: only its view was rebuilt,
        // not the fragment.
        assertSame(category, main.shoppingHost().childFragmentManager.fragments.last())
        // The feed child must be shown again inside the rebuilt view.
        awaitMain({ "the category's feed is not shown" }) {
            category.childFragmentManager.fragments.any { it is ShoppingCategoryFeedFragment && it.view?.isShown == true }
        }
    }
}
