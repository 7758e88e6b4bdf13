package app.feed3

import app.feed.cells.CellSectionModel
import app.feed.cells.FeedCellModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The cells of a latest feed, emitted again each time the set of opened posts changes: every cell
 * (also inside a section) whose post was opened is replaced by its viewed copy.
 * [viewedIds] emits the ids of the shown posts that were opened.
 */
class LatestFeedResult(viewedIds: Flow<*>, items: List<Any>) : Flow<Any?> by viewedIds.map({ ids ->
    val viewed = (ids as? Collection<*>)?.toSet().orEmpty()
    items.map { item -> markViewed(item, viewed) }
})

private fun markViewed(item: Any, viewed: Set<Any?>): Any = when (item) {
    is FeedCellModel -> if (item.id in viewed) item.clone() else item
    is CellSectionModel<*> -> {
        @Suppress("UNCHECKED_CAST")
        val section = item as CellSectionModel<FeedCellModel>
        if (section.items.any { it.id in viewed }) {
            section.withItems(ArrayList(section.items.map { if (it.id in viewed) it.clone() else it }))
        } else {
            section
        }
    }
    else -> item
}
