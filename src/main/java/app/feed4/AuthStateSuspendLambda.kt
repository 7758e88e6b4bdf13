/*
 * Adds a FeedFragment handler that maps each BookmarkResult variant to a user message and, for
 * successes only, to an analytics event on the fragment's eventStream.
 */
package app.feed4

import app.bookmark.BookmarkResult
import app.payloads.BookmarkToggled
import app.providers.BookmarkMessages
import com.velvera.android.home.UserProfile
import com.velvera.android.home.feed.FeedFragment
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.UnitData

// Shows the outcome of a bookmark toggle and tracks it
internal fun FeedFragment.handleBookmarkResult(result: BookmarkResult) {
    // Result kinds other than Success and Failure are ignored.
    when (result) {
        is BookmarkResult.Success -> {
            if (result.isAdded) {
                // The added message carries an action that navigates to the user profile route.
                BookmarkMessages.showAdded(this) { navigateToRoute(UserProfile()) }
            } else {
                BookmarkMessages.showRemoved(this)
            }
            // The event is tagged with the fragment's context data, the main feed unit and the
            // bookmark item, and failures publish nothing.
            eventStream.publish(BookmarkToggled(result.isAdded).also {
                it.put(contextData)
                it.put(UnitData.FEED_MAIN)
                it.put(ItemData.BOOKMARK)
            })
        }
        is BookmarkResult.Failure -> BookmarkMessages.showError(this)
        else -> Unit
    }
}
