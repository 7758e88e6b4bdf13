package app.shopping.feed

import com.velvera.android.feed.cells.GridCellModel
import com.velvera.android.feed.cells.GridCellViewHolder
import com.velvera.android.home.shopping.collections.ShoppingCollectionFeedFragment
import app.feed.Presenter

class ShoppingCollectionCellListener(
    private val fragment: ShoppingCollectionFeedFragment
) : Presenter.PresenterListener<GridCellViewHolder, GridCellModel> {

    /**
     * Opens the cell's item by id with no analytics or context properties; does nothing when model
     * is null or the fragment has no context.
     */
    override fun onBind(holder: GridCellViewHolder, model: GridCellModel?) {
        model?.let { cell ->
            fragment.context?.let{
                fragment.viewModel.openDetailPage(it, cell.id, null, null)
            }
        }
    }

    /**
     * Payload rebinds are ignored.
     */
    override fun onBindPayload(holder: GridCellViewHolder?, model: GridCellModel?) {
    }
}
