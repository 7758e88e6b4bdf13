/*
 * Reacts to swipe-to-refresh by restarting the games view model's load, and publishes a
 * share-button analytics event on shopping pages. The owner is held as Any and cast in each
 * method, to GamesFragment in onRefresh and to ToolbarSearchController in trackShareClick, so an
 * owner of another type throws ClassCastException.
 */
package games

import androidx.lifecycle.viewModelScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvera.android.home.host.GamesFragment
import com.velvera.android.home.host.GamesViewModel
import com.velvera.common.analytics.data.ContextPageType
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.UnitData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import payloads.ShareIdPayload
import search.ToolbarSearchController
import app.tabs.ListKind

class GamesRefreshListener(private val owner: Any) :
    SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        val viewModel = (owner as GamesFragment).viewModel
        val loaded = viewModel.mutableState.value as? GamesViewModel.State.Loaded

        // Refresh acts only from a Loaded state; otherwise nothing happens. The old job is
        // cancelled first, then the state keeps the loaded content with true as its second
        // argument, and load(true) runs on the IO dispatcher.
        if (loaded != null) {
            viewModel.job?.cancel(null)
            viewModel.mutableState.value = GamesViewModel.State.Loaded(loaded.content, true)
            viewModel.job = viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.load(true)
            }
        }
    }

    fun trackShareClick(
        gameLabel: String,
        shareId: String?
    ) {
        val searchController = owner as ToolbarSearchController
        searchController.contextData?.pageId?.also { pageName ->
            if (pageName.isNotEmpty() && pageName == ListKind.SHOPPING.value) {
                // A null shareId falls back to gameLabel.
                val sc1 = ShareIdPayload(shareId ?: gameLabel)
                sc1.put(
                    ContextData(ContextPageType.feed, pageName)
                )
                sc1.put(UnitData.NAV_TOP)
                sc1.put(ItemData.SHARE_BUTTON)
                searchController.events.publish(sc1)
            }
        }
    }
}
