/*
 * Converts network category responses into ShoppingCategory trees and ShoppingCategoryIcon lists.
 * Both public methods walk their input in order and build one result per item. Both share a
 * private helper that builds a ShoppingCategoryImage from the mobile header and the two icon
 * fields. A null id or images on any item ends the mapping with a NullPointerException.
 */
package shopping

import com.velvera.services.models.shopping.ShoppingCategoryImageResponse
import com.velvera.services.models.shopping.ShoppingCategoryItemResponse

class ShoppingCategoryMapper {

    /**
     * Each item's children are mapped by this same method, so the result is as deep as the
     * response, and null children become an empty list. Example: one item with two childless
     * children yields one ShoppingCategory whose categories holds two entries, each with an empty
     * categories list.
     */
    fun toCategories(from: List<ShoppingCategoryItemResponse>): ArrayList<ShoppingCategory> {
        // Presized to the input count because exactly one category is added per item, in input
        // order.
        return ArrayList<ShoppingCategory>(from.size).apply {
            from.forEach { item ->
                add(
                    ShoppingCategory(
                        id = item.id!!,
                        name = item.name,
                        laserTag = item.laser_tag,
                        productTag = item.products_tag,
                        images = toCategoryImage(
                            header = item.images!!.header_mobile,
                            iconDark = item.images!!.icon_dark,
                            iconLight = item.images!!.icon_light
                        ),
                        categories = item.children?.let { toCategories(it) } ?: emptyList()
                    )
                )
            }
        }
    }

    /**
     * Reads the results list of the wrapper response, so a null results list throws before
     * anything is built.
     */
    fun toCategoryIcons(from: ShoppingCategoryImageResponse): ArrayList<ShoppingCategoryIcon> {
        return ArrayList<ShoppingCategoryIcon>(from.results!!.size).apply {
            from.results!!.forEach { item ->
                add(
                    ShoppingCategoryIcon(
                        id = item.id!!,
                        name = item.name,
                        description = item.description,
                        images = toCategoryImage(
                            header = item.images!!.header_mobile,
                            iconDark = item.images!!.icon_dark,
                            iconLight = item.images!!.icon_light
                        )
                    )
                )
            }
        }
    }

    /**
     * Copies the three strings unchanged, and nulls pass through.
     */
    private fun toCategoryImage(
        header: String?,
        iconDark: String?,
        iconLight: String?
    ): ShoppingCategoryImage {
        return ShoppingCategoryImage(
            header = header,
            iconDark = iconDark,
            iconLight = iconLight
        )
    }
}
