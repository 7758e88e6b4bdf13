/*
 * Each tap re-runs the presenter's bindItem with the stored holder and with the model held in
 * position.
 */
package app.feed.cells

import android.view.View
import com.velvera.android.feed.cells.EmptyWishlistCellDelegate
import com.velvera.android.feed.cells.ShopFeedViewHolder

class HolderClickListener(
    private val presenter: EmptyWishlistCellDelegate,
    private val holder: ShopFeedViewHolder,
    private val position: EmptyWishlistCellModel
) : View.OnClickListener {
    override fun onClick(view: View) {
        presenter.bindItem(holder, position)
    }
}
