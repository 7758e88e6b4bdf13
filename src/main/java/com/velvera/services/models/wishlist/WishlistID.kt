/*
 * Holds only a wishlist's id, which is a non-null integer.
 */
package com.velvera.services.models.wishlist

data class WishlistID(
    val id: Int
)
