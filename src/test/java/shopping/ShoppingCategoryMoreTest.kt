package shopping

import org.junit.ClassRule
import stubserver.StubServerRule
import app.settings.Edition
import com.velvera.android.AppContainer
import com.velvera.android.home.shopping.categories.ShoppingCategoryMoreViewModel
import com.velvera.android.home.shopping.categories.ShoppingCategoryMoreViewModel.LoadState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/** The shopping "more" screen's view model lists the category tree the server serves. */
@RunWith(RobolectricTestRunner::class)
class ShoppingCategoryMoreTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    @Test
    fun moreScreenListsTheServersCategories() {
        AppContainer.instance
        val edition = { Edition.UNITED_STATES }
        val viewModel = ShoppingCategoryMoreViewModel(edition, ShoppingCategoryRepository(edition))
        // The screen collects the state; the fetch runs on the IO dispatcher, results land on main.
        val collector = viewModel.viewModelScope.launch { viewModel.sharedState.collect {} }
        val deadline = System.currentTimeMillis() + 10_000
        var state: LoadState = viewModel.sharedState.value
        while ((state is LoadState.LoadingState) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            state = viewModel.sharedState.value
        }
        collector.cancel()
        val categories = (state as LoadState.Success).categories
        assertEquals(listOf("Home", "Food"), categories.map { it.name })
        assertEquals(listOf("Cozy"), categories[0].categories.map { it.name })
    }
}
