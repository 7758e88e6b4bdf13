/*
 * Fills the category feed fragment's arguments from the given category.
 */
package app.shopping

import com.velvera.android.home.Shopping
import com.velvera.android.home.shopping.categories.ShoppingCategoryHostFeedFragment

/**
 * To initialize [ShoppingCategoryHostFeedFragment]
 */
class ShoppingCategoryHostFeedInit(private val category: Shopping.Category) : (ShoppingCategoryHostFeedFragment.FeedArguments) -> Unit {
    override fun invoke(args: ShoppingCategoryHostFeedFragment.FeedArguments) {
        val splittable = category.isSubcategory()
        var categoryName = category.id
        // Only subcategory ids are cut to their last path segment. A subcategory "women/shoes"
        // gives "shoes", while a top-level "women/shoes", or any id without '/', is kept whole.
        if (splittable && categoryName.contains("/")) {
            // keep only the last path segment of the id
            categoryName = categoryName.split("/").last()
        }
        args.categoryId = categoryName
        args.isSubcategory = category.isSubcategory()
    }
}
