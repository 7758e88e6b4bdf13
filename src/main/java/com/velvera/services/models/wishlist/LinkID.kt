/*
 * Wraps one non-null link_id, unlike Item's nullable link_id.
 */
package com.velvera.services.models.wishlist

data class LinkID(
    val link_id: Int
)
