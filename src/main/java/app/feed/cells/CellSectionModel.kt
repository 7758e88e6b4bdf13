package app.feed.cells

import app.feed.model.FeedSection

interface CellSectionModel<T : FeedCellModel> : FeedSection {
    /**
     * Returns a copy of the section that holds the given items.
     */
    fun withItems(items: ArrayList<T>): CellSectionModel<T>

    val items: List<T>

    val title: String
}
