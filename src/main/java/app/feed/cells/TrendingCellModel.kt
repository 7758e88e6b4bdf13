/*
 * Immutable feed cell model for one ranked trending entry, with display fields, data-source
 * metadata and a viewed flag.
 */
package app.feed.cells

data class TrendingCellModel(
    override val id: String,
    val title: String,
    val viewed: Boolean,
    val category: String,
    val imageUrl: String,
    val rank: Int,
    val isQuiz: Boolean,
    val shareUrl: String?,
    override val dataSourceName: String?,
    override val dataSourceAlgorithm: String?,
    override val dataSourceAlgorithmVersion: String?,
    override val itemType: model.CellItemType,
) : FeedCellModel {
    override val isSelectable: Boolean
        get() = viewed

    /**
     * The clone is always marked viewed, so it also reports isSelectable as true.
     */
    override fun clone(): FeedCellModel = copy(viewed = true)
}
