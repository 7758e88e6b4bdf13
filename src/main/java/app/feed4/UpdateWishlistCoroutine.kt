/*
 * Removes the wishlist cells whose linkId appears in idsToRemove and publishes the result to
 * itemsData. When a single cell remains, the list is replaced by one EmptyWishlistCellModel.
 * Otherwise a leading header's savedItems count is lowered.
 */
package app.feed4

import app.feed.cells.EmptyWishlistCellModel
import app.feed.cells.WishlistCellModel
import app.feed.cells.WishlistHeaderCellModel

internal suspend fun FeedViewModel.updateWishList(
    cellsToUpdate: List<Any>,
    idsToRemove: List<Int>,
) {
    val wishlistCells = cellsToUpdate.toMutableList()
    // The filtered list is a separate copy, so removing from wishlistCells while iterating it is
    // allowed.
    wishlistCells.filterIsInstance<WishlistCellModel>().forEach {
        idsToRemove.forEach { id ->
            if (it.linkId == id) wishlistCells.remove(it)
        }
    }

    itemsData.value =
        if (wishlistCells.size == 1) {
            listOf(EmptyWishlistCellModel(false))
        } else {
            val numRemoved = idsToRemove.size

            // don't update the count if first item isn't the header
            if (wishlistCells[0] is WishlistHeaderCellModel) {
                (wishlistCells[0] as WishlistHeaderCellModel).run {
                    // The count drops by the number of ids requested, not the number of cells
                    // found. For example, 5 saved items with 2 ids gives 3.
                    val newCount = savedItems - numRemoved
                    wishlistCells[0] = WishlistHeaderCellModel(newCount)
                }
            }

            wishlistCells
        }
}
