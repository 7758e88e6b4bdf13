/*
 * Wraps the list of Result records; the results list itself may be null.
 */
package com.velvera.services.models.wishlist

data class WishlistResponse(
    val results: List<Result>?
)
