/*
 * Immutable trending product model implementing FeedCellModel, where viewed drives isSelectable.
 */
package app.feed.cells

import model.CellItemType

data class TrendingProductCellModel(
    override val id: String,
    val title: String,
    val viewed: Boolean,
    val affilateLink: String,
    val imageUrl: String,
    val retailer: String?,
    val price: String,
    val buzzId: String?,
    override val dataSourceName: String?,
    override val dataSourceAlgorithm: String?,
    override val dataSourceAlgorithmVersion: String?,
    override val itemType: CellItemType,
    val shareUrl: String?,
) : FeedCellModel {

    override val isSelectable: Boolean
        get() = viewed

    /**
     * Returns a copy with viewed set to true and every other field unchanged, including buzzId and
     * shareUrl, so the copy reports isSelectable as true.
     */
    override fun clone(): FeedCellModel = TrendingProductCellModel(
        id,
        title,
        true,
        affilateLink,
        imageUrl,
        retailer,
        price,
        buzzId,
        dataSourceName,
        dataSourceAlgorithm,
        dataSourceAlgorithmVersion,
        itemType,
        shareUrl,
    )
}
