package com.velvera.android.feed.cells

import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import app.ui3.setDebouncedClickListener
import com.bumptech.glide.Glide
import com.velvera.android.signin.SignInClickListener2
import app.feed.cells.WishlistCellModel
import app.feed.cells.WishlistMenuClickListener
import app.image.GlideRequestManager
import app.image.applyShimmerPlaceholder
import app.feed.Presenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundedCornersTransform
import app.util.inflateView
import app.feed4.FeedFragmentHolder

@StabilityInferred(parameters = 0)
class WishlistCell : Presenter<RecyclerView.ViewHolder, Any?>() {
    /**
     * The feed screen that shows the cell; the cell's clicks do nothing until it is set.
     */
    var onItemClicked: FeedFragmentHolder? = null
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = parent.inflateView(R.layout.cell_wishlist)
        return ProductCellViewHolder(view)
    }

    override fun bind(holder: RecyclerView.ViewHolder, item: Any?) {
        val cellHolder = holder as ProductCellViewHolder
        // A null item returns and leaves the holder unchanged; a non-null item of any other type
        // throws ClassCastException.
        val cell = item as WishlistCellModel? ?: return
        val context = cellHolder.itemView.context
        // The radius is read in pixels for this device, so the image corners follow the dimension
        // resource at any density.
        val cornerRadius = context.resources.getDimensionPixelSize(R.dimen.size_button_border_radius_4)
        (Glide.with(context) as GlideRequestManager).load(cell.productImg)
            .applyShimmerPlaceholder()
            .transform(RoundedCornersTransform(cornerRadius))
            .into(cellHolder.productImage)
        cellHolder.title.text = cell.title
        cellHolder.price.text = cell.price
        cellHolder.retailer.text = context.getString(R.string.retailer_text, cell.retailer)
        // Both listeners are replaced on every bind, so a recycled holder acts on its current cell
        // rather than an earlier one.
        cellHolder.getItButton.setDebouncedClickListener(
            SignInClickListener2(1, this, cell)
        )
        cellHolder.moreIcon.setDebouncedClickListener(
            WishlistMenuClickListener(context, cellHolder, this, cell)
        )
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val cellHolder = holder as ProductCellViewHolder
    }
}
