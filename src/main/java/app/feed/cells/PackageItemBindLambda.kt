package app.feed.cells

import com.velvera.android.feed.cells.GridCellModel
import com.velvera.android.feed.cells.GridCellViewHolder
import com.velvera.android.feed.cells.PackageGridCellDelegate

class PackageItemBindLambda(
    private val callbacks: PackageGridCellDelegate,
) : Function2<GridCellViewHolder, GridCellModel, Unit> {
    override operator fun invoke(
        holder: GridCellViewHolder,
        itemModel: GridCellModel,
    ) {
        // Every bound grid item goes to clickHandler. The holder is unused, and a null listener
        // does nothing.
        callbacks.clickHandler?.invoke(itemModel)
    }
}
