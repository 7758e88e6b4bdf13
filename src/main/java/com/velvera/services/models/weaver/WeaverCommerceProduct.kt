/*
 * Commerce product item whose sixteen own fields are all non-null: brand_id is an Int and the rest
 * are strings, including created_at, updated_at and a preformatted price. The seven shared item
 * fields come after them in the constructor and accept null. Callers must supply every product
 * field.
 */
package com.velvera.services.models.weaver

class WeaverCommerceProduct(
        val author: String,
        val brand: String,
        val brand_id: Int,
        val color: String,
        val created_at: String,
        val detail_page_url: String,
        val description: String,
        val edition: String,
        val formatted_price: String,
        val img_url: String,
        val model: String,
        val retailer: String,
        val size: String,
        val title: String,
        val updated_at: String,
        val year: String,
        id: String?,
        type: String?,
        recsys_replace: Boolean?,
        data_source: String?,
        data_source_name: String?,
        data_source_algorithm: String?,
        data_source_algorithm_version: String?
) : WeaverItem(id, type, recsys_replace, data_source, data_source_name, data_source_algorithm, data_source_algorithm_version)
