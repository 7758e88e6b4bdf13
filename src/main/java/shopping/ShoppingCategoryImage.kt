/*
 * Holds three optional image strings: a header, a dark icon and a light icon.
 */
package shopping

data class ShoppingCategoryImage(
    val header: String?,
    val iconDark: String?,
    val iconLight: String?
)
