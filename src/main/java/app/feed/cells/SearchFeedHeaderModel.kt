/*
 * Holds a search result count and query; toString reports the name SearchFeedHeaderCellModel.
 */
package app.feed.cells

data class SearchFeedHeaderModel (val count: Long, val query: String) {
    override fun toString(): String = "SearchFeedHeaderCellModel(count=$count, query=$query)"
}
