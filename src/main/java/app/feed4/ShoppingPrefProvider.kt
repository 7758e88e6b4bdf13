package app.feed4

import com.velvera.android.feed.cells.ShoppingPrefAdapter

/**
 * Each call returns a new ShoppingPrefAdapter instead of a shared one.
 */
private val shoppingPrefProvider: ShoppingPrefCellFactory = {
    ShoppingPrefAdapter()
}
