/*
 * Receives each page of results from a feed flow and writes it into the view model's state. An
 * empty page sets the load state to EMPTY. Otherwise the items are published and the state becomes
 * CONTENT.
 */
package app.recentlyviewed

import app.comments.CommentsPageResult
import app.network3.CommentsEvent
import kotlinx.coroutines.flow.FlowCollector

internal class LoadFeedCollector(
    private val viewModel: RecentlyViewedFeedViewModel
) : FlowCollector<CommentsPageResult> {
    override suspend fun emit(value: CommentsPageResult) {
        processFeed(value)
    }

    private suspend fun processFeed(result: CommentsPageResult) {
        if (result.items.isEmpty()) {
            viewModel.loadState.emit(CommentsEvent.EMPTY)
        } else {
            // Items are emitted before CONTENT, so an observer that reacts to CONTENT already sees
            // the new list.
            viewModel.feedItems.emit(result.items)
            viewModel.loadState.emit(CommentsEvent.CONTENT)
        }
    }
}
