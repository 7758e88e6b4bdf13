/*
 * Immutable holder for one product record, with equals, hashCode, copy and toString generated from
 * all its constructor properties.
 */
package com.velvera.services.models.wishlist

/**
 * Only id, brand_id, created_at, updated_at, detail_page_url, img_url and retailer are
 * non-nullable; each field typed Any? accepts a value of any type, so callers must check its
 * runtime type before using it.
 */
data class ProductData(
    val asin: Any?,
    val author: Any?,
    val brand: String?,
    val brand_id: Int,
    val color: Any?,
    val created_at: Int,
    val currency_code: String?,
    val department: String?,
    val description: String?,
    val detail_page_url: String,
    val diffbotUri: String?,
    val formatted_price: String?,
    val id: Int,
    val img_url: String,
    val isbn: Any?,
    val list_price: Int?,
    val manufacturer: Any?,
    val model: Any?,
    val mpn: Any?,
    val parent_asin: Any?,
    val productId: Any?,
    val product_group: String?,
    val product_origin: Any?,
    val publication_date: Any?,
    val publisher: Any?,
    val retailer: String,
    val review_url: Any?,
    val sem3_cat_id: Any?,
    val sem3_id: Any?,
    val sem3_variation_id: Any?,
    val size: Any?,
    val sku: Any?,
    val title: String?,
    val upc: Any?,
    val updated_at: Int,
    val year: Any?
)
