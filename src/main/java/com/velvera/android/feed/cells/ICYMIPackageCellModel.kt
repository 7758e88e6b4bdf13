/*
 * Data for a titled section whose items are themselves feed cells, each able to produce a viewed
 * copy.
 */
package com.velvera.android.feed.cells

import app.feed.cells.CellSectionModel
import app.feed.cells.FeedCellModel
import model.CellItemType

public data class ICYMIPackageCellModel(
    override val id: String,
    public override val title: String,
    public override val items: List<ICYMIPackageCellModel.Item>,
) : CellSectionModel<ICYMIPackageCellModel.Item> {

    /**
     * Returns a copy that stores the given list as its items; the list is not copied, so later
     * changes to it show in the result.
     */
    public override fun withItems(items: ArrayList<Item>): CellSectionModel<Item> {
        return copy(items = items)
    }

    public data class Item(
        override val id: String,
        public val title: String,
        public val imageUrl: String,
        public val view_count: String,
        public val viewed: Boolean,
        public val shareUrl: String?,
        public override val dataSourceName: String?,
        public override val dataSourceAlgorithm: String?,
        public override val dataSourceAlgorithmVersion: String?,
        public override val itemType: CellItemType,
    ): FeedCellModel {
        override val isSelectable: Boolean
            get() = viewed

        /**
         * Marks the copy as viewed, and because isSelectable reads viewed, the copy is selectable.
         */
        public override fun clone(): FeedCellModel = copy(viewed = true)
    }
}
