/*
 * Toggles a product's wishlist state on tap based on the model's addedToWishlist flag, and does
 * nothing when the cell has no action listener. Each branch first tracks the toggle with the new
 * state. Removal posts wishlistEvent instead when the wishlist state has no user id, and otherwise
 * launches RemoveWishlistIdsCoroutine. Adding calls addLinkIdsToWishlist directly.
 */
package app.veltador.cells

import android.view.View
import androidx.lifecycle.viewModelScope
import com.velvera.android.detail.buzz.VeltaDorFragment
import com.velvera.android.detail.buzz.RemoveWishlistIdsCoroutine
import com.velvera.android.detail.cells.RelatedContentActionsHolder
import com.velvera.android.detail.cells.RelatedContentCellBinder
import com.velvera.commonutils.postUnit
import kotlinx.coroutines.launch

class WishlistClickListener(
    @JvmField val holder: RelatedContentActionsHolder,
    @JvmField val cell: RelatedContentCellBinder<*, *>,
    @JvmField val model: ShoppingCellModel,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val linkIds = model.linkIds
        if (model.addedToWishlist) {
            cell.actionListener?.let { listener ->
                val adapterPosition = holder.adapterPosition
                val fragment = listener.fragment
                fragment.trackButtonToggle(false)
                val viewModel = fragment.viewModel
                // Without a signed-in user the removal cannot run
                if (viewModel.wishlistState?.userId == null) {
                    viewModel.wishlistEvent.postUnit()
                    return
                }
                // The coroutine runs in viewModelScope, so it is cancelled when the view model is
                // cleared, not when the view goes away.
                viewModel.viewModelScope.launch(block = RemoveWishlistIdsCoroutine(viewModel, linkIds, adapterPosition))
            }
        } else {
            cell.actionListener?.let { listener ->
                val adapterPosition = holder.adapterPosition
                val fragment = listener.fragment
                fragment.trackButtonToggle(true)
                fragment.viewModel.addLinkIdsToWishlist(adapterPosition, linkIds)
            }
        }
    }
}
