package app.feed4

import com.velvera.android.feed.cells.ShoppingPrefAdapter

/** Builds a shopping preference cell's presenter (view type 22) for FeedCellFactory2. */
internal typealias ShoppingPrefCellFactory = () -> ShoppingPrefAdapter

/**
 * Each call returns a new ShoppingPrefAdapter instead of a shared one.
 */
internal val shoppingPrefProvider: ShoppingPrefCellFactory = {
    ShoppingPrefAdapter()
}
