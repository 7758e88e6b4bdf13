/*
 * Handles the popup menu on a wishlist cell. "See in post" publishes a click payload and opens the
 * linked post. "Delete" publishes a page payload and, for a signed-in user, deletes the item in
 * the view model's scope. Both paths run only when the cell has a scope, and both expect its
 * fragment to be a FeedFragment, because the cast throws otherwise.
 */
package app.feed.cells

import android.view.MenuItem
import android.widget.PopupMenu
import androidx.lifecycle.viewModelScope
import app.payloads.PackageItemClickPayload
import app.payloads.StringValuePayload
import app.feed4.deleteWishlistItem
import com.velvera.android.feed.cells.R
import com.velvera.android.feed.cells.WishlistCell
import com.velvera.android.home.feed.FeedFragment
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.SubunitData
import com.velvera.common.analytics.subscriptions.UnitData
import kotlinx.coroutines.launch

class FeedCellMenuClickListener(
        private val cell: WishlistCell,
        private val model: WishlistCellModel
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            // Requires buzzId to be non-null; otherwise the !! throws after the analytics event
            // has already been published.
            R.id.see_in_post -> cell.scope?.also { holder ->
                val fragment = holder.fragment as FeedFragment
                val payload = PackageItemClickPayload(model.wishlistId.toString(), false)
                payload.put(fragment.contextData)
                payload.put(UnitData.DEFAULT)
                payload.put(ItemData.forContext(fragment.contextData.pageId))
                payload.put(SubunitData.DEFAULT)
                fragment.eventStream.publish(payload)
                fragment.viewModel.openBuzzById(
                    fragment.requireActivity(),
                    model.buzzId!!,
                    model.subbuzzId,
                    fragment.viewModel.sourceUrl
                )
            }
            R.id.delete -> cell.scope?.also { holder ->
                model.wishlistId.toString()
                val fragment = holder.fragment as FeedFragment
                val payload = StringValuePayload(fragment.contextData.pageId)
                payload.put(fragment.contextData)
                payload.put(UnitData.DEFAULT)
                payload.put(ItemData.DEFAULT)
                payload.put(SubunitData.DEFAULT)
                // The event is published before the sign-in check, so signed-out users still emit
                // it.
                fragment.eventStream.publish(payload)
                val viewModel = fragment.viewModel
                // Only a signed-in user can remove an item from the wishlist
                val user = viewModel.authRepository.tokenStateView.replayCache.firstOrNull()?.user
                if (user != null) {
                    // The delete runs in viewModelScope, so it outlives the popup and is cancelled
                    // only when the view model is cleared.
                    viewModel.viewModelScope.launch {
                        deleteWishlistItem(user, model.linkId, viewModel)
                    }
                }
            }
        }
        // Always true, so every item, including ids not matched above, counts as handled.
        return true
    }
}
