/*
 * Pairs a list of integer results with a required, non-null next string.
 */
package com.velvera.services.models.bookmark

data class BookmarkResponse(
    val next: String,
    val results: List<Int>)
