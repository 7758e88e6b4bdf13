package com.velvera.android.detail.buzz

import androidx.compose.runtime.Composable
import callbacks.PlayerCallback
import com.velvera.android.home.Shopping
import com.velvera.android.home.feed.FeedFragment
import app.player.ConnatixStickyPlayer
import app.tabs.ListKind

/** Sticky Connatix player content of the detail page. */
@Composable
fun ConfigurePlayerContent(fragment: VeltaDorFragment) {
    // The player's own default modifier.
    ConnatixStickyPlayer(PlayerCallback(fragment, 1))
}

/** Opens the shopping tab of the feed; both arguments (a feed cell and its model, types no file holds) are ignored. */
class ShoppingTabLambda(private val fragment: FeedFragment) : (Any, Any) -> Unit {
    override fun invoke(cell: Any, model: Any) {
        // postValue allows calling off the main thread, and observers receive the value on the
        // main thread.
        fragment.viewModel.getRouteEvents().postValue(Shopping.Main(ListKind.SHOPPING, false))
    }
}
