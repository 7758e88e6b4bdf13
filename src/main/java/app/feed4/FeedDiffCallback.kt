/*
 * Tells the list differ, for feed items of mixed types, which rows are the same item and which
 * need rebinding.
 */
package app.feed4

import androidx.recyclerview.widget.DiffUtil
import app.feed.cells.CellSectionModel
import app.feed.cells.FeedCellModel
import app.feed.cells.WishlistHeaderCellModel

object FeedDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        // A replaced header instance therefore updates the existing row instead of being removed
        // and inserted again.
        return if (oldItem is app.feed.cells.WishlistHeaderCellModel && newItem is app.feed.cells.WishlistHeaderCellModel) {
            true // header models are always treated as the same item
        } else {
            oldItem == newItem
        }
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        // Mixed or unlisted type pairs report equal contents, so they never rebind once matched as
        // the same item.
        return when {
            // Reference equality: a header rebinds only when a different savedItems object
            // arrives, not when the same collection changes in place.
            oldItem is app.feed.cells.WishlistHeaderCellModel && newItem is app.feed.cells.WishlistHeaderCellModel -> oldItem.savedItems === newItem.savedItems
            oldItem is app.feed.cells.FeedCellModel && newItem is app.feed.cells.FeedCellModel -> {
                oldItem.id == newItem.id && oldItem.isSelectable == newItem.isSelectable
            }
            oldItem is CellSectionModel<*> && newItem is CellSectionModel<*> -> {
                oldItem.id == newItem.id && oldItem.items == newItem.items
            }
            else -> true
        }
    }
}
