/*
 * Handles product clicks in a shopping collection feed by passing the item's affiliate link to the
 * fragment's navigator.
 */
package app.shopping.feed

import app.feed.cells.ProductPackageCellDelegate
import app.feed.cells.ProductPackageGridCellModel
import app.feed.cells.ProductPackageModel
import com.velvera.android.home.shopping.collections.ShoppingCollectionFeedFragment

class ShoppingCollectionUrlHandler(
    private val fragment: ShoppingCollectionFeedFragment
) : ProductPackageCellDelegate.ProductClickListener {

    /**
     * Only the grid item's affiliate link is used; the package model is ignored.
     */
    override fun invoke(model: ProductPackageModel, item: ProductPackageGridCellModel) {
        fragment.viewModel.navigator.handleUrlClick(item.affiliateLink)
    }
}
