package app.analytics2

import androidx.compose.runtime.internal.StabilityInferred
import app.product.ProductItem as ContentItem
import app.feed.ListPresenterDiffAdapter as FeedAdapter
import app.feed.ListPresenterDiffAdapter as FeedDataSource
import app.feed4.FeedArgs
import app.feed4.FeedArgs2 as FeedExtras
import app.tabs.FeedType as FeedCategory
import app.tabs.ListKind as FeedOrigin
import app.feed.cells.ProductPackageModel

@StabilityInferred(parameters = 0)
class SearchShoppingState(
    dataSource: FeedDataSource,
    arguments: FeedArgs,
) {
    @JvmField val dataSource = dataSource
    /**
     * A null origin counts as not a search.
     */
    @JvmField val isSearch = arguments.listKind == FeedOrigin.SEARCH
    @JvmField val isShopping = FeedExtras(arguments.listKind?.args).metaFeedId?.let { FeedCategory.fromId(it) } == FeedCategory.SHOPPING
    /**
     * Trackers receive this during construction. dataSource, isSearch and isShopping are already set;
     * shoppingResultsConfig is not yet set when searchResultsConfig gets it.
     */
    val searchResultsConfig = ExternalLinkImpressionProvider(this)
    val shoppingResultsConfig = ImpressionTrackingList(this, dataSource)

    companion object ContentIndexFinder {

        /**
         * Position of [contentId] among the adapter's content items, counting every cell of a
         * product package; the total count if it isn't found.
         */
        fun indexOfContent(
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
                        for (cell in item.items) {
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
