package app.feed.impression

import app.feed.PresenterAdapter
import app.product.ProductItem

/** Positions of the feed's content items. */
object ContentItemPositions {
    /**
     * The index of the item at [position] among the adapter's content items ([ProductItem]s):
     * ad slots, headers and other cells before it are not counted.
     */
    @JvmStatic
    fun indexOf(adapter: PresenterAdapter, position: Int): Int =
        (0 until minOf(position, adapter.itemCount)).count { adapter.getItem(it) is ProductItem }
}
