/*
 * Joins the parent ids and the category id into a slash-separated route and passes it to the
 * navigation listener as a Shopping.Category destination.
 */
package dalsarex

import com.velvera.android.home.Shopping
import com.velvera.android.home.shopping.categories.ShoppingCategoryMoreFragment
import app.navigation.NavigationListener
import shopping.ShoppingCategory

class CategoryNavigationAction(
    val navigationController: NavigationListener,
    fragment: ShoppingCategoryMoreFragment,
    val category: ShoppingCategory,
    val parentIds: ArrayList<String>
) : () -> Unit {
    override fun invoke() {
        // A category with children gets a route that starts with "more". For example, parents [a]
        // with id c give "more/a/c", and [more2, a] stays as "more2/a/c".
        val currency: String = if (category.categories.isNotEmpty()) {
            val current = if (parentIds.isNotEmpty() && parentIds.any { it.startsWith("more") }) {
                parentIds.joinToString("/")
            } else {
                parentIds.toMutableList().apply {
                    add(0, "more")
                }.joinToString("/")
            }

            "$current/${category.id}"
        } else {
            // Leaf categories get no prefix: [a, b] with id c give "a/b/c", and no parents give
            // just "c".
            if (parentIds.isNotEmpty()) {
                "${parentIds.joinToString("/")}/${category.id}"
            } else {
                category.id
            }
        }

        navigationController.navigate(Shopping.Category(currency))
    }
}
