/*
 * Product item with a fixed default id, empty data source strings and a standard item type.
 */
package app.feed.cells

import model.CellItemType
import app.product.ProductItem

/**
 * hasAnsweredYes is a var that starts as null. Changing it alters equals and hashCode, so do not
 * mutate it while the model is a map key or in a set.
 */
data class ShoppingPreferenceModel(
    var hasAnsweredYes: Boolean? = null,
    override val id: String = "shopping-preference",
    override val dataSourceName: String? = "",
    override val dataSourceAlgorithm: String? = "",
    override val dataSourceAlgorithmVersion: String? = "",
    override val itemType: CellItemType = CellItemType.STANDARD
) : ProductItem {
    /**
     * Reports the name ShoppingPreferenceCellModel rather than this class's own name.
     */
    override fun toString(): String =
        "ShoppingPreferenceCellModel(hasAnsweredYes=$hasAnsweredYes, id=$id, dataSourceName=$dataSourceName" +
            ", dataSourceAlgorithm=$dataSourceAlgorithm, dataSourceAlgorithmVersion=$dataSourceAlgorithmVersion" +
            ", itemType=$itemType)"
}
