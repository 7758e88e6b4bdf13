/*
 * Wraps a nullable list of shopping category item responses, with no paging fields.
 */
package com.velvera.services.models.shopping

data class ShoppingCategoryImageResponse(
    val results: List<ShoppingCategoryItemResponse>?
)
