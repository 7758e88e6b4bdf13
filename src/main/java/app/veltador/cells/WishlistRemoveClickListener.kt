/*
 * Runs the same wishlist toggle as WishlistClickListener, step for step. With addedToWishlist set,
 * it tracks an off toggle and removes the model's link ids. Otherwise it tracks an on toggle and
 * adds them through the view model. Neither branch does anything when the cell has no action
 * listener.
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

class WishlistRemoveClickListener(
    @JvmField val holder: RelatedContentActionsHolder,
    @JvmField val cell: RelatedContentCellBinder<*, *>,
    @JvmField val model: ShoppingCellModel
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
