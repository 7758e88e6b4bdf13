/*
 * A category node whose nested child categories form a tree.
 */
package shopping

data class ShoppingCategory(
    val id: String,
    val name: String?,
    val laserTag: String?,
    val productTag: String?,
    val images: ShoppingCategoryImage,
    val categories: List<ShoppingCategory>,
)
