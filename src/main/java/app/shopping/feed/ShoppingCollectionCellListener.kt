/*
 * Opens the detail page for a grid cell whenever the feed binds that cell.
 */
package app.shopping.feed

import com.velvera.android.feed.cells.GridCellModel
import androidx.recyclerview.widget.RecyclerView
import com.velvera.android.home.shopping.collections.ShoppingCollectionFeedFragment
import app.feed.PresenterListener

class ShoppingCollectionCellListener(
    private val fragment: ShoppingCollectionFeedFragment
) : PresenterListener<RecyclerView.ViewHolder, Any?> {

    /**
     * A null model, or a fragment with no context, does nothing. Any model other than
     * GridCellModel throws ClassCastException at this cast.
     */
    override fun onBind(holder: RecyclerView.ViewHolder, model: Any?) {
        (model as GridCellModel?)?.let { cell ->
            fragment.context?.let{
                fragment.viewModel.openDetailPage(it, cell.id, null, null)
            }
        }
    }

    override fun onBindPayload(holder: RecyclerView.ViewHolder, model: Any?) {
    }
}
