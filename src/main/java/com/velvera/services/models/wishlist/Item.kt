/*
 * Models a wishlist entry that links a saved product to its wishlist. created_at and updated_at
 * are Int values here, unlike the String dates in the weaver models.
 */
package com.velvera.services.models.wishlist

data class Item(
    val affiliate_link: String?,
    val buzz_id: String?,
    val buzz_uri: String?,
    val buzz_user_name: String?,
    val created_at: Int?,
    val id: Int?,
    val link_id: Int?,
    val product_data: ProductData?,
    val product_link: String?,
    val sub_buzz_id: String?,
    val subbuzz_link: String?,
    val updated_at: Int?,
    val wishlist_id: Int?
)
