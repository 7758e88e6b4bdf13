/*
 * Holds one image value and its alt text, both nullable.
 */
package com.velvera.services.models.feedapi

data class PostImages(
    val dblbig: String?,
    val dblbig_alt_text: String?
)
