/*
 * A category tab's id, optional title and image, and its subcategory flag.
 */
package shopping

data class CategoryTab(
    val id: String,
    val title: String?,
    val image: String?,
    val isSubCategory: Boolean
)
