/*
 * Turns a carousel item's wishlist callback into fragment navigation. True shows the quick action
 * sheet with the item's id, title and share URL. False opens the item through the view model using
 * the fragment's activity.
 */
package app.feed4

import app.feed.cells.CarouselItemModel
import app.feed.cells.CellSectionModel
import com.velvera.android.home.feed.FeedFragment

internal class WishlistToggleLambda(
    private val f: FeedFragment,
) : Function3<CellSectionModel<CarouselItemModel>, CarouselItemModel, Boolean, Unit> {
    override fun invoke(section: CellSectionModel<CarouselItemModel>, item: CarouselItemModel, isAddedToWishlist: Boolean) =
        if (isAddedToWishlist) {
            f.showQuickActionSheet(item.id, item.title, item.shareUrl)
        } else {
            f.viewModel.openFromActivity(f.requireActivity(), item.id)
        }
}
