/*
 * Matches a shopping category against the fragment's current category by comparing ids.
 */
package com.velvera.android.home.shopping.categories

import shopping.ShoppingCategory

class CategoryMatchPredicate(private val fragment: ShoppingCategoryMoreFragment) :
    (ShoppingCategory) -> Boolean {

    /**
     * Only the first path segment counts, and first() throws if that list is empty.
     */
    override fun invoke(category: ShoppingCategory): Boolean =
        category.id == getCategoryPathSegments(fragment.category).first()
}
