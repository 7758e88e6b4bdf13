package shopping

/**
 * Flat entry without children, built from one item of results.
 */
data class ShoppingCategoryIcon(
    val id: String, // The id of the Category
    val name: String?,
    val description: String?,
    val images: ShoppingCategoryImage,
)
