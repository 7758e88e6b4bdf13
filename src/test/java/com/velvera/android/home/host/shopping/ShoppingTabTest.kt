package com.velvera.android.home.host.shopping

import org.junit.ClassRule
import stubserver.StubServerRule
import android.os.Looper
import app.tabs.CarouselItem
import com.velvera.android.BuzzFeedApplication
import app.feed.cells.SplashCellModel
import com.velvera.android.home.BuzzFeedMainActivity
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

/**
 * Shopping job: the main screen's shopping tab shows the shopping feed from the server stand-in;
 * its "more" route opens the list of the server's shopping categories.
 */
@RunWith(RobolectricTestRunner::class)
class ShoppingTabTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    private fun await(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "no $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun shoppingTabShowsItsFeedAndCategories() {
        val app = RuntimeEnvironment.getApplication() as BuzzFeedApplication
        val intent = BuzzFeedMainActivity.Builder().setRoute(Shopping.Main()).createIntent(app)
        val main = Robolectric.buildActivity(BuzzFeedMainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = main.supportFragmentManager.findFragmentByTag(CarouselItem.SHOPPING.name) as ShoppingPlusHostFragment

        val feed = host.childFragmentManager.fragments.last() as FeedFragment
        await("shopping posts") { feed.viewModel.getItemsLiveData().value.orEmpty().any { it is SplashCellModel && it.id == "1005" } }

        main.navigate(Shopping.Category("more"))
        shadowOf(Looper.getMainLooper()).idle()
        val more = host.childFragmentManager.fragments.last() as ShoppingCategoryMoreFragment
        await("categories") { more.viewModel.sharedState.value is LoadState.Success }
        assertEquals(listOf("Home", "Food"), (more.viewModel.sharedState.value as LoadState.Success).categories.map { it.name })
    }

    @Test
    fun categoryFeedShowsItsPostsUnderItsHeader() {
        val app = RuntimeEnvironment.getApplication() as BuzzFeedApplication
        val intent = BuzzFeedMainActivity.Builder().setRoute(Shopping.Main()).createIntent(app)
        val main = Robolectric.buildActivity(BuzzFeedMainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = main.supportFragmentManager.findFragmentByTag(CarouselItem.SHOPPING.name) as ShoppingPlusHostFragment

        main.navigate(Shopping.Category("food"))
        shadowOf(Looper.getMainLooper()).idle()
        val category = host.childFragmentManager.fragments.last() as ShoppingCategoryHostFeedFragment
        // the screen builds its colours from the category's header image, which the stand-in serves
        await("category header") { category.viewModel.uiState.value !is ViewState.LoadingState }
        assertTrue("${category.viewModel.uiState.value}", category.viewModel.uiState.value !is ViewState.ErrorState)
        await("category feed") { category.childFragmentManager.fragments.any { it is ShoppingCategoryFeedFragment } }
        val feed = category.childFragmentManager.fragments.filterIsInstance<ShoppingCategoryFeedFragment>().first()
        await("category posts") { (feed.viewModel.feedState.value as? UiState.Success)?.content?.items.orEmpty().isNotEmpty() }
    }
}
