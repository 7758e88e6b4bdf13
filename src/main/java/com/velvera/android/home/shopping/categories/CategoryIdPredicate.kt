/*
 * Tests whether a ShoppingCategory's id equals the stored categoryId, so it can be passed wherever
 * a (ShoppingCategory) -> Boolean function is expected.
 */
package com.velvera.android.home.shopping.categories

import shopping.ShoppingCategory

class CategoryIdPredicate(private val categoryId: String) : Function1<ShoppingCategory, Boolean> {
    override operator fun invoke(category: ShoppingCategory): Boolean = category.id == categoryId
}
