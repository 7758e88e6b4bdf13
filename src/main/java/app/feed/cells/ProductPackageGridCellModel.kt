/*
 * Immutable product model for one cell in the package grid, implementing FeedCellModel.
 */
package app.feed.cells

import model.CellItemType

/**
 * Grid product cell. clone returns a copy with viewed set to true and every other field
 * kept.
 */
data class ProductPackageGridCellModel(
    override val id: String,
    val title: String,
    val viewed: Boolean,
    val affiliateLink: String,
    val imageUrl: String,
    val retailer: String,
    val price: String?,
    override val dataSourceName: String?,
    override val dataSourceAlgorithm: String?,
    override val dataSourceAlgorithmVersion: String?,
    override val itemType: CellItemType,
) : FeedCellModel {

    /**
     * Short form for callers without data source information: viewed starts false, the three data
     * source fields are null and itemType is STANDARD.
     */
    constructor(
        id: String,
        title: String,
        affiliateLink: String,
        imageUrl: String,
        retailer: String,
        price: String?,
    ) : this(id, title, false, affiliateLink, imageUrl, retailer, price, null, null, null, CellItemType.STANDARD)

    /**
     * Selectability follows viewed, so a model from the short constructor reports false and its
     * clone reports true.
     */
    override val isSelectable: Boolean
        get() = viewed

    override fun clone(): FeedCellModel = ProductPackageGridCellModel(
        id,
        title,
        true,
        affiliateLink,
        imageUrl,
        retailer,
        price,
        dataSourceName,
        dataSourceAlgorithm,
        dataSourceAlgorithmVersion,
        itemType,
    )
}
