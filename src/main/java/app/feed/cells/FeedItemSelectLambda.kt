/*
 * Passes a carousel item to the delegate's handler with its section model and the flag true; the
 * holder goes unused, and a null handler does nothing.
 */
package app.feed.cells

import com.velvera.android.feed.cells.ArticleViewHolder
import com.velvera.android.feed.cells.BaseCarouselDelegate

class FeedItemSelectLambda(
    private val callbacks: BaseCarouselDelegate<*>,
    private val model: CellSectionModel<CarouselItemModel>,
) : Function2<ArticleViewHolder, CarouselItemModel, Unit> {
    override operator fun invoke(
        holder: ArticleViewHolder,
        item: CarouselItemModel,
    ) {
        val feedCellSelectionHandler = callbacks.handler
        feedCellSelectionHandler?.invoke(model, item, true)
    }
}
