/*
 * Immutable data for an article header: spanned title and optional description, published and
 * optional updated strings, bylines and category.
 */
package com.velvera.android.detail.cells

import android.text.Spanned

data class HeaderCellModel(
    val title: Spanned,
    val description: Spanned?,
    val published: String,
    val updated: String?,
    val bylines: ArrayList<Byline>,
    val category: String
) {
    class Byline(val name: String, val text: Spanned, val url: String)
}
