/*
 * Binds a VideoCellModel into a VideoCellViewHolder and reports an impression whenever such a cell
 * is attached. bind fills the title, duration and a rounded thumbnail, then shows or hides the
 * show group depending on whether the model carries a show. onViewAttached publishes a
 * CardImpressionEvent on impressionTracker before handing on to the base Presenter.
 */
package com.velvera.android.feed.cells

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.feed.Presenter
import app.image.GlideRequestManager
import app.image.applyShimmerPlaceholder
import app.payloads.CardImpressionEvent
import app.util.AndroidUtils.inflateView
import com.bumptech.glide.Glide
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.subscriptions.ItemData
import events.EventRelay
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundedCornersTransform

class VideoCellDelegate :
    Presenter<RecyclerView.ViewHolder, Any?>() {

    val impressionTracker = EventRelay<Any>()

    override fun bind(holder: RecyclerView.ViewHolder, content: Any?) {
        val vh = holder as VideoCellViewHolder
        // Null content leaves the holder as it was; non-null content of another type throws
        // ClassCastException.
        val model = content as VideoCellModel? ?: return

        val context = vh.itemView.context

        vh.title.text = model.title
        vh.duration.text = model.duration
        val radius = context.resources.getDimensionPixelSize(R.dimen.size_button_border_radius_4)
        (Glide.with(context) as GlideRequestManager).load(model.imageUrl)
            .applyShimmerPlaceholder()
            .transform(RoundedCornersTransform(radius))
            .into(vh.thumbnail)

        // Both branches set visibility, so a recycled holder that displayed a show is hidden again
        // when the new model has none.
        with(vh.showGroup) {
            if (model.show != null) {
                (Glide.with(context) as GlideRequestManager).load(model.show.imageUrl)
                    .applyShimmerPlaceholder()
                    .transform(RoundedCornersTransform(radius))
                    .into(vh.showImage)
                vh.showTitle.text = model.show.title

                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val vh = holder as VideoCellViewHolder
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return VideoCellViewHolder(inflateView(parent, R.layout.cell_video))
    }

    override fun onViewAttached(holder: RecyclerView.ViewHolder, content: Any?) {
        val vh = holder as VideoCellViewHolder
        val model = content as VideoCellModel?

        model?.run {
            // Runs only for a non-null model; the position comes from adapterPosition, which can
            // be RecyclerView.NO_POSITION (-1) while adapter changes are pending.
            val impression = CardImpressionEvent(cellId, impressed = true)
            impression.put(ItemData(ItemType.card, cellId, vh.adapterPosition))
            impressionTracker.publish(impression)
        }

        // Reached even when model is null, and always after any impression has been published.
        super.onViewAttached(vh, model)
    }
}
