/*
 * Inner cell callback that forwards a tapped grid item, together with the captured package, to the
 * owner's clickListener.
 */
package app.feed.cells

import androidx.recyclerview.widget.RecyclerView

class ProductPackageItemClickAdapter(private val owner: ProductPackageCellDelegate, private val model: ProductPackageModel) : (RecyclerView.ViewHolder, Any?) -> Unit {
    override fun invoke(holder: RecyclerView.ViewHolder, item: Any?) {
        // The listener is read at click time, so one set after binding still gets the tap; an item
        // that is not a ProductPackageGridCellModel, including null, throws ClassCastException.
        owner.clickListener?.invoke(model, item as ProductPackageGridCellModel)
    }
}
