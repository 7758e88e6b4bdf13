/*
 * Each call builds a fresh HorizontalFeedCellPresenter, so no presenter instance is shared.
 */
package app.feed4

import app.feed.cells.HorizontalFeedCellPresenter

internal object FeedModelFactory : Function0<HorizontalFeedCellPresenter> {
    override fun invoke() = HorizontalFeedCellPresenter()
}
