/*
 * Binds one package item into a PackageCellViewHolder: its title with viewed styling, a rounded
 * thumbnail loaded through Glide, and a click listener built from this delegate, the item and the
 * holder. createViewHolder inflates cell_package_cell, and bind then fills that holder each time
 * the list shows an item.
 */
package com.velvera.android.feed.cells

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.feed.Presenter
import app.feed.cells.CardClickListener2
import app.image.GlideRequestManager
import app.image.applyShimmerPlaceholder
import app.ui3.setDebouncedClickListener
import app.util.AndroidUtils.inflateView
import app.feed4.FeedFragmentHolder
import com.bumptech.glide.Glide
import events.EventRelay
import ui.TextViewUtils
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundedCornersTransform

class PackageCellDelegate : Presenter<RecyclerView.ViewHolder, Any?>() {

    var billingClient: FeedFragmentHolder? = null
    /**
     * Created once per delegate and shared by every cell it binds.
     */
    val clickTracker = EventRelay<Any>()

    override fun bind(holder: RecyclerView.ViewHolder, content: Any?) {
        val vh = holder as PackageCellViewHolder
        // Null content skips binding entirely, while non-null content of any other type throws
        // ClassCastException at this cast.
        val model = content as PackageCellModel.PackageCellItem? ?: return

        val context = vh.itemView.context

        with(vh.title) {
            text = model.title
            TextViewUtils.applyViewedState(this, model.viewed)
        }

        val radius = context.resources.getDimensionPixelSize(R.dimen.size_button_border_radius_4)
        (Glide.with(context) as GlideRequestManager).load(model.imageUrl)
            .applyShimmerPlaceholder()
            .transform(RoundedCornersTransform(radius))
            .into(vh.thumbnail)

        // Set on every bind so that a recycled holder's listener refers to the item it now shows,
        // not the one it showed before.
        vh.itemView.setDebouncedClickListener(CardClickListener2(this, model, vh))
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val vh = holder as PackageCellViewHolder
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return PackageCellViewHolder(inflateView(parent, R.layout.cell_package_cell))
    }
}
