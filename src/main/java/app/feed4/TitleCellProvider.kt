package app.feed4

import app.feed.cells.TitleCellDelegate

/**
 * Each call builds a new TitleCellDelegate; no instance is shared.
 */
private val titleCellProvider: TitleCellFactory = {
    TitleCellDelegate()
}
