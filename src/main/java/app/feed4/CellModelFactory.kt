/*
 * Each call returns a new EmptyWishlistCellDelegate, with no caching.
 */
package app.feed4

import com.velvera.android.feed.cells.EmptyWishlistCellDelegate

internal object CellModelFactory : Function0<EmptyWishlistCellDelegate> {
    override fun invoke() = EmptyWishlistCellDelegate()
}
