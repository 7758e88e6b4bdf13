/*
 * Pairs two nullable image strings, standard and square, with alt text.
 */
package com.velvera.services.models.feedapi

data class Images(
    val standard: String?,
    val standard_alt_text: String?,
    val square: String?,
    val square_alt_text: String?
)
