/*
 * Holds one product search result; only formatted_price may be null.
 */
package com.velvera.services.models.shopping

data class CommerceSearchServiceProduct(
    val id: String,
    val title: String,
    val detail_page_url: String,
    val img_url: String,
    val retailer: String,
    val formatted_price: String?
)
