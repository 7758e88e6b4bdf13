/*
 * Holds an optional heading and a nullable list of article summaries, each carrying an author, id,
 * timestamp, title and URL.
 */
package com.velvera.android.detail.cells

class ArticleListModel(
    val heading: String?,
    val articles: ArrayList<ArticleSummary>?,
) {
    class ArticleSummary(
        val author: String,
        val id: String,
        val timestamp: Long,
        val title: String,
        val articleUrl: String,
    )
}
