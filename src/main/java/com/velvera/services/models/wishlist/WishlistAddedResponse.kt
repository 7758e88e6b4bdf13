/*
 * Response model that is itself a mutable list of Item entries.
 */
package com.velvera.services.models.wishlist

class WishlistAddedResponse : java.util.ArrayList<Item>()
