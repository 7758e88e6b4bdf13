/*
 * Handles a tap on a package cell card: it wraps card ItemData, carrying the cell id and the
 * holder's adapter position, in a ToggleIdPayload and publishes it via clickTracker, then opens
 * the cell id through the fragment's view model.
 */
package app.feed.cells

import android.view.View
import com.velvera.android.feed.cells.PackageCellDelegate
import com.velvera.android.feed.cells.PackageCellModel
import com.velvera.android.feed.cells.PackageCellViewHolder
import com.velvera.android.home.feed.FeedFragment
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.subscriptions.ItemData
import app.feed4.FeedViewModel
import app.payloads.ToggleIdPayload

class CardClickListener2(
    private val cell: PackageCellDelegate,
    private val item: PackageCellModel.PackageCellItem,
    private val holder: PackageCellViewHolder,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val registry = ToggleIdPayload(item.cellId, false)
        registry.put(
            ItemData(
                ItemType.card,
                item.cellId,
                positionInUnit = holder.adapterPosition
            )
        )
        cell.clickTracker.publish(registry)

        // Tracking always runs first; opening is skipped when billingClient is null.
        cell.billingClient?.also {
            val fragment = it.fragment

            val feedViewModel = fragment.viewModel
            feedViewModel.openFromActivity(fragment.requireActivity(), item.cellId)
        }
    }
}
