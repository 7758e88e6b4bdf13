/*
 * Open base for the weaver item classes: seven nullable fields, including the type string and
 * data-source details, which every subclass passes up unchanged.
 */
package com.velvera.services.models.weaver

open class WeaverItem(
        val id: String?,
        val type: String?,
        val recsys_replace: Boolean?,
        val data_source: String?,
        val data_source_name: String?,
        val data_source_algorithm: String?,
        val data_source_algorithm_version: String?
) {
    /**
     * Known type strings; type itself is a plain string, so values outside these constants are
     * kept as they are.
     */
    object Type {
        const val AD = "ad"
        const val VIDEO = "video"
        const val POST = "post"
        const val BREAKING_BAR = "breakingbar"
        const val PACKAGE = "package"
        const val ICYMI_PACKAGE = "icymi-package"
        const val COLLECTION = "shopping-collection"
        const val PRODUCT = "product"
        const val COMMERCE_PRODUCT = "commerce-product"
        /**
         * The name and value differ: this matches "commerce-search-post".
         */
        const val COMMERCE_POST = "commerce-search-post"
        const val COMMERCE_SEARCH_PRODUCT = "commerce-search-product"
    }
}
