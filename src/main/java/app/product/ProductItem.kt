package app.product

import model.CellItemType

/**
 * An item of a feed list that impressions are tracked for: its id, the data source that served it
 * and its cell type.
 */
interface ProductItem {
    val id: String
    val dataSourceName: String?
    val dataSourceAlgorithm: String?
    val dataSourceAlgorithmVersion: String?
    val itemType: CellItemType

    /** The same values in the function form the related-posts cells (RelatedContentCellModel) give them. */
    fun contentItemType(): CellItemType = itemType
    fun sourceAlgorithmVersion(): String? = dataSourceAlgorithmVersion
    fun sourceAlgorithm(): String? = dataSourceAlgorithm
    fun sourceName(): String? = dataSourceName
}
