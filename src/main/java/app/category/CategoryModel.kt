package app.category

/**
 * Model class for category
 *
 *
 * @param category the category
 * @param flagged Whether the category is flagged or not
 */
class CategoryModel(
    val category: String,
    val flagged: Boolean,
)
