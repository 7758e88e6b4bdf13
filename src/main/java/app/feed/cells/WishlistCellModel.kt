/*
 * Wishlist product entry implementing ProductItem. The data source fields default to null and
 * itemType defaults to WISHLIST, so callers may omit them.
 */
package app.feed.cells

import model.CellItemType
import app.product.ProductItem

data class WishlistCellModel(
    val linkId: Int,
    override val id: String,
    val wishlistId: Int,
    val title: String?,
    val price: String?,
    val retailer: String,
    val affiliateUrl: String?,
    val productImg: String,
    val buzzId: String?,
    val subbuzzId: String?,
    val shareUrl: String?,
    override val dataSourceAlgorithm: String? = null,
    override val dataSourceName: String? = null,
    override val dataSourceAlgorithmVersion: String? = null,
    override val itemType: CellItemType = CellItemType.WISHLIST,
) : ProductItem
