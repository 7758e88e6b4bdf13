/*
 * Holds one shopping category parsed from JSON. Its children are the same type, so categories form
 * a tree of any depth.
 */
package com.velvera.services.models.shopping

import com.google.gson.annotations.SerializedName

data class ShoppingCategoryItemResponse (
    val id: String?,
    val name: String?,
    val description: String?,
    val laser_tag: String?,
    val products_tag: String?,
    val images: Images?,
    val children: List<ShoppingCategoryItemResponse>?
) {
    /**
     * Gson reads header_mobile from either JSON key, but writes only header_mobile when
     * serializing.
     */
    data class Images (
        @SerializedName(value = "header_mobile", alternate = ["header_header_mobile"])
        val header_mobile: String?,
        val icon_light: String?,
        val icon_dark: String?
    )
}
