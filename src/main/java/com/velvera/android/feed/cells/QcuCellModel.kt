/*
 * Immutable section model holding an id, title, optional updated value and a list of QcuItem2 feed
 * items, each with a viewed flag, share link and data-source details. Changes come from data-class
 * copies: withItems swaps in a new item list, and an item's clone marks it viewed.
 */
package com.velvera.android.feed.cells

import app.feed.cells.CellSectionModel
import app.feed.cells.FeedCellModel
import model.CellItemType

data class QcuCellModel(
    override val id: String,
    override val title: String,
    override val items: List<QcuItem2>,
    val updated: String?
) : CellSectionModel<QcuCellModel.QcuItem2> {

    override fun withItems(sub: ArrayList<QcuItem2>): QcuCellModel {
        return copy(items = sub)
    }

    override fun toString(): String {
        return "QCUCellModel(id=$id, title=$title, items=$items, updated=$updated)"
    }

    data class QcuItem2(
        override val id: String,
        val title: String,
        val viewed: Boolean,
        val shareUrl: String?,
        override val dataSourceName: String?,
        override val dataSourceAlgorithm: String?,
        override val dataSourceAlgorithmVersion: String?,
        override val itemType: CellItemType
    ) : FeedCellModel {
        /**
         * An item is selectable only once its viewed flag is true.
         */
        override val isSelectable: Boolean
            get() = viewed

        /**
         * Returns a copy with viewed set to true, leaving the original item unchanged.
         */
        override fun clone(): FeedCellModel {
            return copy(viewed = true)
        }

        override fun toString(): String {
            return "Item(id=$id, title=$title, viewed=$viewed, shareUrl=$shareUrl, " +
                "dataSourceName=$dataSourceName, dataSourceAlgorithm=$dataSourceAlgorithm, " +
                "dataSourceAlgorithmVersion=$dataSourceAlgorithmVersion, itemType=$itemType)"
        }
    }
}
