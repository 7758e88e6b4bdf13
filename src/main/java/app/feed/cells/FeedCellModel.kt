/*
 * A feed cell with a copy to show once its post is opened.
 */
package app.feed.cells

import app.product.ProductItem

interface FeedCellModel : ProductItem {
    val isSelectable: Boolean

    /**
     * LatestFeedResult swaps this copy in for cells whose post was opened.
     */
    fun clone(): FeedCellModel
}
