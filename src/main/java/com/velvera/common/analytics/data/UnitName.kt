/*
 * Unit name strings for events. RECIPE_FILTER holds the plural "recipe_filters", so match on the
 * value.
 */
package com.velvera.common.analytics.data

object UnitName {

    const val MAIN = "main"
    const val TOP = "top"
    const val SIGN_IN = "sign_in"
    const val AUTH_METHODS = "auth_methods"
    const val RECIPE_FILTER = "recipe_filters"
    const val MORE_ON_THIS = "more_on_this"
    const val COMMENTS = "comments"
    const val GROCERY_BAG = "grocery_bag"
}
