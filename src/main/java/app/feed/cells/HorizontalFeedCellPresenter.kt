/*
 * Presents a carousel section as a horizontal list. The base class builds the holder, this class
 * swaps in a horizontal LinearLayoutManager, and each item adapter is a
 * CollectionsCarouselCellDelegate.
 */
package app.feed.cells

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feed.Presenter
import com.velvera.android.feed.cells.BaseCarouselDelegate
import com.velvera.android.feed.cells.RecyclerCellViewHolder

class HorizontalFeedCellPresenter : BaseCarouselDelegate<CellSectionModel<CarouselItemModel>>() {

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val holder = super.createCarouselHolder(parent)
        // The reverseLayout flag is false, so items run in start-to-end order.
        holder.recyclerView.layoutManager =
            LinearLayoutManager(holder.recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        return holder
    }

    override fun createItemAdapter(
        itemContainer: RecyclerCellViewHolder,
        model: CellSectionModel<CarouselItemModel>
    ): Presenter<*, CarouselItemModel> {
        // A new delegate is made on every call; neither the container nor the model affects the
        // choice.
        return CollectionsCarouselCellDelegate()
    }
}
