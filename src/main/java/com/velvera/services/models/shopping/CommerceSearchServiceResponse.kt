/*
 * Models a paged search reply where every field is nullable, and only prev has a default, null.
 */
package com.velvera.services.models.shopping

data class CommerceSearchServiceResponse(
    val success: Boolean?,
    val message: String?,
    val count: Long?,
    val results: Results?,
    val next: String?,
    val prev: String? = null
) {
    /**
     * Buzzes and products come side by side, and either list may be null.
     */
    data class Results(
        val buzzes: List<CommerceSearchServiceBuzz>?,
        val products: List<CommerceSearchServiceProduct>?
    )
}
