/*
 * Holds one shopping collection parsed from JSON, with optional nested image and sponsor objects.
 * Every field is nullable, so a missing key leaves null instead of failing the parse.
 */
package com.velvera.services.models.shopping

data class ShoppingCollectionsItemResponse (
    val created_at: String?,
    val description: String?,
    val id: String?,
    val image: Image?,
    val laser_tag: String?,
    val package_feed: String?,
    val position: Int?,
    val seo_description: String?,
    val seo_title: String?,
    val sponsor: Sponsor?,
    val title: String?,
    val type: String?,
    val url: String?
) {
    data class Image (
        val alt_text: String?,
        val desktop: String?,
        val mobile: String?
    )

    /**
     * Sponsor stays null when the JSON has no sponsor object.
     */
    data class Sponsor (
        val alt_text: String?,
        val image: String?,
        val name: String?,
        val url: String?
    )
}
