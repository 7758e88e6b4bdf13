package app.feed4

import com.velvera.android.home.Shopping
import com.velvera.android.home.feed.FeedFragment
import app.feed.cells.CarouselItemModel
import app.feed.cells.CellSectionModel

internal class ShoppingCollectionClickHandler(fragment: FeedFragment) : Function3<CellSectionModel<CarouselItemModel>, CarouselItemModel, Boolean, Unit> {
    val feedFragment: FeedFragment = fragment

    override fun invoke(p1: CellSectionModel<CarouselItemModel>, p2: CarouselItemModel, p3: Boolean) {
        // Navigates only when p3 is false. postValue lets this be called off the main thread.
        if (!p3) {
            this.feedFragment.viewModel.getRouteEvents()
                .postValue(Shopping.Collection(p2.id))
        }
    }
}
