package app.feed4

import com.velvera.android.feed.cells.SearchFeedHeaderAdapter

/**
 * Each call returns a new SearchFeedHeaderAdapter instead of a shared one.
 */
private val searchFeedHeaderProvider: SearchFeedCellFactory = {
    SearchFeedHeaderAdapter()
}
