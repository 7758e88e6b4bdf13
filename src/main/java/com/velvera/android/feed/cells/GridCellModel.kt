/*
 * Immutable data for one grid card, read by GridCellAdapter.bind, where a null sponsor hides the
 * sponsor row.
 */
package com.velvera.android.feed.cells

import app.feed.cells.FeedCellModel
import model.CellItemType

public data class GridCellModel(
    override val id: String,
    public val title: String,
    public val viewed: Boolean,
    public val imageUrl: String,
    public val isTrending: Boolean,
    public val isQuiz: Boolean,
    public val sponsor: Sponsor?,
    public val shareUrl: String?,
    public override val dataSourceName: String?,
    public override val dataSourceAlgorithm: String?,
    public override val dataSourceAlgorithmVersion: String?,
    public override val itemType: CellItemType = CellItemType.STANDARD,
) : FeedCellModel {

    /**
     * Follows viewed, so clone below, which sets viewed to true, always yields a selectable model.
     */
    override val isSelectable: Boolean
        get() = viewed

    public override fun clone(): FeedCellModel = copy(viewed = true)

    public data class Sponsor(
        public val title: String,
        public val imageUrl: String,
    )
}
