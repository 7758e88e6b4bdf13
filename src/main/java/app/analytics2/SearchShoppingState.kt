package app.analytics2

import androidx.compose.runtime.internal.StabilityInferred
import content.ContentItem
import feed.FeedAdapter
import feed.FeedDataSource
import app.feed4.FeedArgs
import feedargs.FeedExtras
import feedtypes.FeedCategory
import feedtypes.FeedOrigin
import app.feed.cells.ProductPackageModel

@StabilityInferred(parameters = 0)
class SearchShoppingState(
    dataSource: FeedDataSource,
    arguments: FeedArgs,
) {
    val dataSource = dataSource
    /**
     * A null origin counts as not a search.
     */
    val isSearch = arguments.origin == FeedOrigin.SEARCH
    val unit = FeedCategory.fromValue(FeedExtras(arguments.origin?.extras).category) == FeedCategory.SHOPPING
    /**
     * Trackers receive this during construction. dataSource, isSearch and unit are already set;
     * analyticsTracker is not yet set when VisibilityTracker gets it.
     */
    val visibilityTracker = VisibilityTracker(this)
    val analyticsTracker = AnalyticsTracker(this, dataSource)

    companion object {

        /**
         * Position of [contentId] among the adapter's content items, counting every cell of a
         * product package; the total count if it isn't found.
         */
        fun getContentPosition(
            recyclerViewAdapter: FeedAdapter,
            contentId: String,
        ): Int {
            // Example: items [content a, package with cells b and c, content d]. Looking up "d"
            // gives 3, while a missing id gives 4. Items of any other type do not advance the
            // position.
            val itemCount = recyclerViewAdapter.itemCount
            var position = 0
            for (index in 0 until itemCount) {
                when (val item = recyclerViewAdapter.getItem(index)) {
                    is ContentItem -> {
                        if (contentId == item.id) {
                            return position
                        }
                        position++
                    }
                    is ProductPackageModel -> {
                        for (cell in item.cells) {
                            if (contentId == cell.id) {
                                return position
                            }
                            position++
                        }
                    }
                }
            }
            return position
        }
    }
}
