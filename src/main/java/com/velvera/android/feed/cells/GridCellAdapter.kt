/*
 * Binds a GridCellModel to a grid card and reports an impression when an item is bound.
 * createViewHolder inflates cell_grid into a GridCellViewHolder. bind fills the title, the viewed
 * styling, the rounded images and the quiz, trending and sponsor parts. bindItem builds an
 * ItemData for the card with its adapter position, wraps it in a ToggleIdPayload, publishes it on
 * impressionTracker and then calls the base bindItem. isTrendingEnabled only picks which position
 * field is set and the payload's second argument, while the trending badge follows the model's own
 * flag.
 */
package com.velvera.android.feed.cells

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.subscriptions.ItemData
import events.EventRelay
import app.image.GlideRequestManager
import app.image.applyShimmerPlaceholder
import app.feed.Presenter
import ui.TextViewUtils
import app.payloads.ToggleIdPayload
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundedCornersTransform
import app.util.inflateView

public class GridCellAdapter(private val isTrendingEnabled: Boolean = false) : Presenter<RecyclerView.ViewHolder, Any?>() {

    /**
     * Gets one payload for each bindItem call whose data is a GridCellModel, so subscribers see
     * card impressions here.
     */
    public val impressionTracker: EventRelay<Any> = EventRelay()

    public override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        GridCellViewHolder(parent.inflateView(R.layout.cell_grid))

    public override fun bind(viewHolder: RecyclerView.ViewHolder, data: Any?) {
        viewHolder as GridCellViewHolder
        // Null data returns with nothing bound, and non-null data of another type throws
        // ClassCastException.
        val model = data as GridCellModel? ?: return
        val context = viewHolder.itemView.context

        val title = viewHolder.title
        title.text = model.title
        TextViewUtils.applyViewedState(title, model.viewed)

        // Read in pixels on every bind and shared by the main and sponsor images, so both get the
        // same corners.
        val cornerRadius = context.resources.getDimensionPixelSize(R.dimen.size_border_radius_4)

        (Glide.with(context) as GlideRequestManager)
            .load(model.imageUrl)
            .applyShimmerPlaceholder()
            .transform(RoundedCornersTransform(cornerRadius))
            .into(viewHolder.image)

        // Both flags set visibility either way because holders are reused, and a badge from an
        // earlier item would otherwise stay visible.
        viewHolder.quizText.visibility = if (model.isQuiz) View.VISIBLE else View.GONE
        viewHolder.trendingGroup.visibility = if (model.isTrending) View.VISIBLE else View.GONE

        val sponsor = model.sponsor
        // Hidden explicitly for the same reuse reason, so an earlier item's sponsor does not show
        // on a card without one.
        if (sponsor == null) {
            viewHolder.sponsorGroup.visibility = View.GONE
        } else {
            viewHolder.sponsorGroup.visibility = View.VISIBLE
            viewHolder.sponsorName.text = sponsor.title
            (Glide.with(context) as GlideRequestManager)
                .load(sponsor.imageUrl)
                .applyShimmerPlaceholder()
                .transform(RoundedCornersTransform(cornerRadius))
                .into(viewHolder.sponsorImage)
        }
    }

    public override fun bindItem(viewHolder: RecyclerView.ViewHolder, data: Any?) {
        viewHolder as GridCellViewHolder
        // Data that is not a GridCellModel still reaches the base bindItem, but no impression is
        // published.
        val model = data as GridCellModel? ?: return super.bindItem(viewHolder, data)
        val itemData = ItemData(ItemType.card, model.id)
        // Only one of the two position fields is set: positionInUnit when the flag is on, position
        // otherwise.
        if (isTrendingEnabled) {
            itemData.positionInUnit = viewHolder.adapterPosition
        } else {
            itemData.position = viewHolder.adapterPosition
        }
        val payload = ToggleIdPayload(model.id, !isTrendingEnabled)
        payload.put(itemData)
        impressionTracker.publish(payload)
        super.bindItem(viewHolder, data)
    }

    public override fun onViewRecycled(viewHolder: RecyclerView.ViewHolder) {
        viewHolder as GridCellViewHolder
    }
}
