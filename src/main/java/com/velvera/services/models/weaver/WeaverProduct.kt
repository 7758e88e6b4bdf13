/*
 * Models a product on top of WeaverItem's base fields, adding price, retailer, affiliate link,
 * image, tags, thumbnails and authors. All of these are nullable, and none is derived.
 */
package com.velvera.services.models.weaver

/**
 * Unlike WeaverPost, thumbnails and authors are plain properties with no fallback. product_price
 * is a String, so numeric use must parse it and handle null.
 */
class WeaverProduct(
    id: String,
    type: String?,
    recsys_replace: Boolean?,
    data_source: String?,
    data_source_name: String?,
    data_source_algorithm: String?,
    data_source_algorithm_version: String?,
    val name: String?,
    val description: String?,
    val description_markdown: String?,
    val treatments: List<String>?,
    val category: String?,
    val created_at: String?,
    val affiliate_link: String?,
    val buzz_id: String?,
    val subbuzz_id: String?,
    val product_price: String?,
    val product_retailer: String?,
    val tags: List<String>?,
    val product_image: String?,
    val thumbnails: List<Thumbnail>?,
    val authors: List<Author>?,
    val canonical_path: String?
) : WeaverItem(id, type, recsys_replace, data_source, data_source_name, data_source_algorithm, data_source_algorithm_version)
