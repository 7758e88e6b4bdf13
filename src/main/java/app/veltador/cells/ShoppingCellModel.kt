/*
 * Holds one product's link, name, link ids and wishlist flags; wishlistId defaults to null.
 */
package app.veltador.cells

data class ShoppingCellModel(
    @JvmField val url: String,
    @JvmField val productName: String,
    @JvmField val isAmazon: Boolean,
    @JvmField val enableWishlist: Boolean,
    @JvmField val linkIds: List<Int>,
    @JvmField val addedToWishlist: Boolean,
    val wishlistId: String? = null
)
