/*
 * Wraps the JSON results array of collections; it is null if that key is missing.
 */
package com.velvera.services.models.shopping

data class ShoppingCollectionsResponse (
    val results: List<ShoppingCollectionsItemResponse>?
)
