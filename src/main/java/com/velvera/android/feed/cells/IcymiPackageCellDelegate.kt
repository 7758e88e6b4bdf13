/*
 * Presenter for an ICYMIPackageCellModel.Item entry. bind fills in the title, viewed state and
 * view count, and loads a rounded image with a shimmer placeholder. It then attaches click and
 * long-click listeners built with this delegate and the item. events relays any value, and
 * actionHandler is left for outside code to set; bind reads neither of them directly.
 */
package com.velvera.android.feed.cells

import app.feed.Presenter
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.feed4.FeedFragmentHolderC
import com.bumptech.glide.Glide
import events.EventRelay
import app.ui3.setDebouncedClickListener
import app.feed.cells.ItemLongClickListener
import app.feed.cells.PostClickListener
import app.image.GlideRequestManager
import app.image.applyShimmerPlaceholder
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundedCornersTransform
import ui.TextViewUtils
import app.util.AndroidUtils

class IcymiPackageCellDelegate : Presenter<RecyclerView.ViewHolder, Any?>() {
    val events = EventRelay<Any>()

    var actionHandler: FeedFragmentHolderC? = null

    override fun createViewHolder(parentView: ViewGroup): RecyclerView.ViewHolder {
        val view = AndroidUtils.inflateView(parentView, R.layout.cell_icymi_package_cell)
        return IcymiPackageViewHolder(view)
    }

    override fun bind(holder: RecyclerView.ViewHolder, item: Any?) {
        val delegateHolder = holder as IcymiPackageViewHolder
        // A null item returns early, so a reused holder keeps its previous text, image and
        // listeners.
        val model = item as ICYMIPackageCellModel.Item? ?: return
        val context = delegateHolder.itemView.context
        delegateHolder.titleView.text = model.title
        // The viewed state is applied after the title text is set and comes from model.viewed.
        TextViewUtils.applyViewedState(delegateHolder.titleView, model.viewed)
        delegateHolder.viewCountView.text = model.view_count
        val cornerDimension = context.resources.getDimensionPixelSize(R.dimen.size_button_border_radius_4)
        (Glide.with(context) as GlideRequestManager).load(model.imageUrl)
            .applyShimmerPlaceholder()
            .transform(RoundedCornersTransform(cornerDimension))
            .into(delegateHolder.imageView)
        val clickListener = PostClickListener(this, model, delegateHolder)
        // Each non-null bind replaces the listeners, so taps report the item the holder currently
        // shows.
        delegateHolder.itemView.setDebouncedClickListener(clickListener)
        val longClickListener = ItemLongClickListener(this, model)
        delegateHolder.itemView.setOnLongClickListener(longClickListener)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val delegateHolder = holder as IcymiPackageViewHolder
    }
}
