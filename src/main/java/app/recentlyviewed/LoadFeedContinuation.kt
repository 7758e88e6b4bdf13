/*
 * Loads the recently viewed feed into the view model. It first sets LOADING, then checks on the IO
 * dispatcher whether to use the network. That choice leads either to a single network fetch or to
 * collecting a database flow through LoadFeedCollector. Any other exception is logged and sets
 * ERROR, while cancellation is only logged at debug level.
 */
package app.recentlyviewed

import app.feed.recentlyviewed.RecentlyViewedDatabaseFlow
import app.feed.recentlyviewed.RecentlyViewedNetworkCheck
import app.feed.recentlyviewed.RecentlyViewedNetworkFetcher
import app.network3.CommentsEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger2
import kotlinx.coroutines.CancellationException

internal suspend fun RecentlyViewedFeedViewModel.loadFeed() {
    loadState.emit(CommentsEvent.LOADING)
    try {
        val callback = recentlyViewedRepository
        @Suppress("UNCHECKED_CAST")
        val useNetwork = withContext(Dispatchers.IO, RecentlyViewedNetworkCheck(callback, null) as suspend CoroutineScope.() -> Boolean)
        if (useNetwork) {
            val result = withContext(Dispatchers.IO) { RecentlyViewedNetworkFetcher(callback).getHistoryFeedFromNetwork() }
            if (result.items.isEmpty()) {
                loadState.emit(CommentsEvent.EMPTY)
            } else {
                feedItems.emit(result.items)
                loadState.emit(CommentsEvent.CONTENT)
            }
        } else {
            val flow = withContext(Dispatchers.IO) { RecentlyViewedDatabaseFlow(callback).getHistoryFeedFromDatabase() }
            // Collection runs in the caller's context. Each database emission updates the state
            // until the flow ends or the job is cancelled.
            flow.collect(LoadFeedCollector(this))
        }
    } catch (e: Exception) {
        // Cancellation is caught here by the general Exception handler. It is logged and not
        // rethrown, and the load state is left as it was.
        if (e is CancellationException) {
            Logger2.debug(e, "Job was cancelled for loading recently viewed feed")
        } else {
            Logger2.error(e, "Error loading recently viewed feed")
            loadState.emit(CommentsEvent.ERROR)
        }
    }
}
