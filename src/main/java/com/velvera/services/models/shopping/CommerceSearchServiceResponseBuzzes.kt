/*
 * Models a paged reply holding only buzzes as a flat, nullable results list.
 */
package com.velvera.services.models.shopping

data class CommerceSearchServiceResponseBuzzes(
    val success: Boolean?,
    val message: String?,
    val count: Long?,
    val results: List<CommerceSearchServiceBuzz>?,
    val next: String?,
    val prev: String?
)
