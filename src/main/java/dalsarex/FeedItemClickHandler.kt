/*
 * Product click listener that passes the tapped grid item's affiliate link to the view model's URL
 * click handling.
 */
package dalsarex

class FeedItemClickHandler(
    val fragment: com.velvera.android.home.shopping.categories.ShoppingCategoryFeedFragment
) : app.feed.cells.ProductPackageCellDelegate.ProductClickListener {

    override fun invoke(productPackage: app.feed.cells.ProductPackageModel, item: app.feed.cells.ProductPackageGridCellModel) {
        // Open affiliate link
        fragment.viewModel.actions.handleUrlClick(item.affiliateLink)
    }
}
