package com.velvera.android.detail.buzz

import androidx.compose.runtime.Composable
import callbacks.PlayerCallback
import com.velvera.android.feed.cells.FeedCell
import com.velvera.android.home.Shopping
import com.velvera.android.home.feed.FeedFragment
import feedmodels.FeedItemModel
import app.player.ConnatixStickyPlayer
import app.tabs.ListKind

/** Sticky Connatix player content of the detail page. */
@Composable
fun ConfigurePlayerContent(fragment: VeltaDorFragment) {
    // The player's own default modifier.
    ConnatixStickyPlayer(PlayerCallback(fragment, 1))
}

/** Opens the shopping tab of the feed; both arguments are ignored. */
class ShoppingTabLambda(private val fragment: FeedFragment) : (FeedCell, FeedItemModel) -> Unit {
    override fun invoke(cell: FeedCell, model: FeedItemModel) {
        // postValue allows calling off the main thread, and observers receive the value on the
        // main thread.
        fragment.viewModel.getRouteEvents().postValue(Shopping.Main(ListKind.SHOPPING, false))
    }
}
