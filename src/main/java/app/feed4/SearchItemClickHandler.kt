/*
 * Handles a product tap in a product-package grid cell by passing the item's affiliate link to the
 * feed view model, with a source tag attached only in one narrow case.
 */
package app.feed4

import app.experiments2.SearchHintFeatureToggle
import app.feed.cells.ProductPackageCellDelegate
import app.feed.cells.ProductPackageGridCellModel
import app.feed.cells.ProductPackageModel
import app.settings.Edition
import app.tabs.ListKind
import com.velvera.android.home.feed.FeedFragment

class SearchItemClickHandler(val fragment: FeedFragment) : ProductPackageCellDelegate.ProductClickListener {
    public override fun invoke(product: ProductPackageModel, item: ProductPackageGridCellModel) {
        var source: String? = null
        // The source is set only when the feed is the search list, it is a shopping feed, the
        // fragment has a context, the toggle is on and the edition is supported; otherwise null is
        // passed.
        if ((fragment.feedArguments.feed === ListKind.SEARCH)
            && fragment.isShoppingFeed()) {
            val context = fragment.context
            if (context != null
                && SearchHintFeatureToggle.isEnabled()
                && Edition.isSupported(context)) {
                source = "bf-ssrch"
            }
        }
        fragment.viewModel.handleUrlClick(item.affiliateLink, source) }
}
