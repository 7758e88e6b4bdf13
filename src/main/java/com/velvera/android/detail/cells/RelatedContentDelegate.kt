/*
 * Presents related-content cards in a grid or linear layout, chosen by isGrid when each holder is
 * created. Binding sets the title and loads the image with a shimmer placeholder and rounded
 * corners. It also attaches a debounced click listener, which is cleared on recycle.
 */
package com.velvera.android.detail.cells

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.feed.Presenter
import com.bumptech.glide.Glide
import com.velvera.android.detail.buzz.RelatedContentCallback
import events.EventRelay
import app.image.GlideRequestManager
import app.image.applyShimmerPlaceholder
import app.feed4.FeedClickListener
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundedCornersTransform
import app.ui3.setDebouncedClickListener
import app.util.AndroidUtils

class RelatedContentDelegate : Presenter<RecyclerView.ViewHolder, Any?>() {
    val clicks = EventRelay<Any>()
    var callback: RelatedContentCallback? = null
    /**
     * This is read only in createViewHolder, so changing it affects new holders only and existing
     * rows keep their layout.
     */
    var isGrid: Boolean = false

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view =
            if (isGrid) {
                AndroidUtils.inflateView(
                    parent,
                    R.layout.cell_detail_package_cell_grid,
                )
            } else {
                AndroidUtils.inflateView(
                    parent,
                    R.layout.cell_detail_package_cell_linear,
                )
            }
        return RelatedContentViewHolder(view)
    }

    override fun bind(holder: RecyclerView.ViewHolder, model: Any?) {
        holder as RelatedContentViewHolder
        // A null model returns early and leaves the row unchanged, while any other non-matching
        // type throws ClassCastException.
        val imageModel = model as RelatedContentCellModel? ?: return
        val context = holder.itemView.context
        holder.titleView.text = imageModel.title
        // This pixel size becomes the corner radius of the rounded transform below.
        val borderRadius = context.resources.getDimensionPixelSize(R.dimen.size_button_border_radius_4)
        val glide = Glide.with(context) as GlideRequestManager
        glide
            .load(imageModel.imageUrl)
            .applyShimmerPlaceholder()
            .transform(RoundedCornersTransform(borderRadius))
            .into(holder.imageView)
        // Cleared again in onViewRecycled so a recycled row keeps no old model.
        holder.itemView.setDebouncedClickListener(FeedClickListener(this, imageModel, holder, 1))
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        holder as RelatedContentViewHolder
        holder.itemView.setOnClickListener(null)
    }
}
