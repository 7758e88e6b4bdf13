/*
 * Calls the delegate's handler with the section model, the item and false for a collections
 * carousel holder, which goes unused; a null handler does nothing.
 */
package app.feed.cells

import com.velvera.android.feed.cells.BaseCarouselDelegate

class FeedItemUnselectFromHeaderLambda(
    private val callbacks: BaseCarouselDelegate<*>,
    private val model: CellSectionModel<CarouselItemModel>,
) : Function2<CollectionsCarouselItemViewHolder, CarouselItemModel, Unit> {
    override operator fun invoke(
        holder: CollectionsCarouselItemViewHolder,
        item: CarouselItemModel,
    ) {
        val feedCellSelectionHandler = callbacks.handler
        feedCellSelectionHandler?.invoke(model, item, false)
    }
}
