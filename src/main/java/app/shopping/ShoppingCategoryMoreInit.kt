/*
 * Copies the category id, unchanged, into the arguments' id field when invoked as the initializer
 * for ShoppingCategoryMoreFragment.
 */
package app.shopping

import com.velvera.android.home.Shopping
import com.velvera.android.home.shopping.categories.ShoppingCategoryMoreFragment

/**
 * To initialize [ShoppingCategoryMoreFragment] arguments
 */
class ShoppingCategoryMoreInit(private val category: Shopping.Category) : (ShoppingCategoryMoreFragment.CategoryArgs) -> Unit {
    override fun invoke(args: ShoppingCategoryMoreFragment.CategoryArgs) {
        args.id =  category.id
    }
}
