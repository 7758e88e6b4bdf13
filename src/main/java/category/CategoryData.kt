package category

/** A page's category and subcategory, as put on a category event. */
data class CategoryData(val category: String, val subcategory: String?)
