package app.feed4

import app.feed.cells.TitleCellDelegate

/** Builds a title cell's presenter (view type 24) for FeedCellFactory2. */
typealias TitleCellFactory = () -> TitleCellDelegate

/**
 * Each call builds a new TitleCellDelegate; no instance is shared.
 */
val titleCellProvider: TitleCellFactory = {
    TitleCellDelegate()
}
