package app.feed4

import com.velvera.android.feed.cells.SearchFeedHeaderAdapter

/** Builds a search feed header's presenter (view type 19) for FeedCellFactory2. */
typealias SearchFeedCellFactory = () -> SearchFeedHeaderAdapter

/**
 * Each call returns a new SearchFeedHeaderAdapter instead of a shared one.
 */
val searchFeedHeaderProvider: SearchFeedCellFactory = {
    SearchFeedHeaderAdapter()
}
