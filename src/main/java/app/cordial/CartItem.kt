/*
 * Holds one shopping-cart entry: five required constructor values, optional mutable details, and a
 * timestamp taken when the object is built. Equality and hashing use only the five constructor
 * values, so two items that differ only in price, images, properties or timestamp compare equal
 * and collide in hashed collections.
 */
package app.cordial

import app.property.Property
import app.utils.TimeUtils

class CartItem(
    val qty: Int,
    val productId: String,
    val name: String,
    val sku: String,
    val category: String
) {

    var url: String? = null
    var description: String? = null
    var itemPrice: Double? = null
    var salePrice: Double? = null
    var attributes: HashMap<String, Any>? = null
    var images: ArrayList<String>? = null
    var properties: HashMap<String, Property>? = null

    /**
     * Taken once at construction from the current time; equals, hashCode and toString all leave it
     * out.
     */
    var timestamp: String = TimeUtils.formatTimestamp()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CartItem) {
            return false
        }
        if (this.productId != other.productId) {
            return false
        }
        if (this.name != other.name) {
            return false
        }
        if (this.sku != other.sku) {
            return false
        }
        if (this.category != other.category) {
            return false
        }
        // Quantity is part of identity, so the same product at qty 1 and qty 2 gives two unequal
        // items.
        if (this.qty != other.qty) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = productId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + sku.hashCode()
        result = 31 * result + category.hashCode()
        // qty is already an Int, so it is folded in directly rather than through hashCode.
        result = 31 * result + qty
        return result
    }

    override fun toString(): String =
        "CartItem(productId=$productId, name=$name, sku=$sku, category=$category, qty=$qty)"
}
