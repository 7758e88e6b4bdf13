/*
 * Models a paged reply holding only products as a flat, nullable results list.
 */
package com.velvera.services.models.shopping

data class CommerceSearchServiceResponseProducts(
    val success: Boolean?,
    val message: String?,
    val count: Long?,
    val results: List<CommerceSearchServiceProduct>?,
    val next: String?,
    val prev: String?
)
