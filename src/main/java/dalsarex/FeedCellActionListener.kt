/*
 * Presenter listener for grid feed cells. Binding a non-null model calls the view model's
 * shareBuzz with the fragment's context and the model id. Payload binds only check types.
 */
package dalsarex

import androidx.recyclerview.widget.RecyclerView
import com.velvera.android.feed.cells.GridCellModel
import com.velvera.android.feed.cells.GridCellViewHolder

class FeedCellActionListener(
    val fragment: com.velvera.android.home.shopping.categories.ShoppingCategoryFeedFragment
) : app.feed.PresenterListener<RecyclerView.ViewHolder, Any?> {

    override fun onBind(holder: RecyclerView.ViewHolder, model: Any?) {
        // These casts throw ClassCastException if the holder or model has another type.
        holder as GridCellViewHolder
        model as GridCellModel?
        if (model != null) {
            fragment.context?.run {
                fragment.viewModel.shareBuzz(this, model.id, null, null)
            }
        }
    }

    override fun onBindPayload(holder: RecyclerView.ViewHolder, model: Any?) {
        holder as GridCellViewHolder
        model as GridCellModel?
    }
}
