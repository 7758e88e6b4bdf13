/*
 * One wishlist record as held in WishlistResponse; every field is nullable, so a missing value
 * arrives as null.
 */
package com.velvera.services.models.wishlist

data class Result(
    val created_at: Int?,
    val id: Int?,
    val is_public: Boolean?,
    val items: List<Item>?,
    val items_count: Int?,
    val items_next: String?,
    val name: Any?,
    val updated_at: Int?,
    val user_id: Int?
)
