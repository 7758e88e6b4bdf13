package app.feed4

import com.velvera.android.home.Shopping
import com.velvera.android.home.feed.FeedFragment
import app.feed.cells.CarouselItemModel
import app.feed.cells.CellSectionModel

internal class ShoppingCollectionClickHandler(fragment: FeedFragment) : Function3<CellSectionModel<CarouselItemModel>, CarouselItemModel, Boolean, Unit> {
    val feedFragment: FeedFragment = fragment

    override fun invoke(section: CellSectionModel<CarouselItemModel>, item: CarouselItemModel, isLongClick: Boolean) {
        // Navigates only on a short click. postValue lets this be called off the main thread.
        if (!isLongClick) {
            this.feedFragment.viewModel.getRouteEvents()
                .postValue(Shopping.Collection(item.id))
        }
    }
}
