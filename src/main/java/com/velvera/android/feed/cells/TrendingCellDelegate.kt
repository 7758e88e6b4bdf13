/*
 * Presents one ranked trending entry. bind loads a rounded image with a shimmer placeholder and
 * sets the title, rank and quiz marker. bindItem publishes a ToggleIdPayload carrying ItemData on
 * events and then calls the base bindItem.
 */
package com.velvera.android.feed.cells

import app.feed.Presenter
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.subscriptions.ItemData
import events.EventRelay
import app.feed.cells.TrendingCellModel
import app.image.GlideRequestManager
import app.image.applyShimmerPlaceholder
import app.payloads.PayloadRegistry
import app.payloads.ToggleIdPayload
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundedCornersTransform
import app.util.AndroidUtils

/**
 * Binds one trending item and reports it as a card each time it is tapped.
 */
class TrendingCellDelegate : Presenter<RecyclerView.ViewHolder, Any?>() {
    val events = EventRelay<Any>()

    override fun createViewHolder(parentView: ViewGroup): RecyclerView.ViewHolder {
        val view = AndroidUtils.inflateView(parentView, R.layout.cell_trending)
        return TrendingViewHolder(view)
    }

    override fun bind(holder: RecyclerView.ViewHolder, item: Any?) {
        val delegateHolder = holder as TrendingViewHolder
        // A null item returns early, leaving the holder's previous contents in place.
        val model = item as TrendingCellModel? ?: return
        val context = delegateHolder.itemView.context
        val cornerDimension = context.resources.getDimensionPixelSize(R.dimen.size_button_border_radius_4)
        (Glide.with(context) as GlideRequestManager).loadString(model.imageUrl)
            .applyShimmerPlaceholder()
            .transform(RoundedCornersTransform(cornerDimension))
            .into(delegateHolder.imageView)
        delegateHolder.titleView.text = model.title
        // The rank is always shown, including 0, which displays "0". SplashCellDelegate instead
        // hides a rank of 0 or below.
        delegateHolder.rankView.text = model.rank.toString()
        // GONE collapses the quiz view here, while the splash cell keeps its space with INVISIBLE.
        if (model.isQuiz) {
            delegateHolder.quizView.visibility = View.VISIBLE
        } else {
            delegateHolder.quizView.visibility = View.GONE
        }
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, item: Any?) {
        val delegateHolder = holder as TrendingViewHolder
        val model = item as TrendingCellModel?
        model?.let {
            // A new payload is built on every tap. adapterPosition is -1 when the holder has no
            // position.
            val payload: PayloadRegistry = ToggleIdPayload(it.id, true)
            // The entry is reported as ItemType.card with position, not with positionInUnit as the
            // carousel cards are.
            val dataBundle = ItemData(
                itemType = ItemType.card,
                itemName = it.id,
                position = delegateHolder.adapterPosition
            )
            payload.put(dataBundle)
            events.publish(payload)
        }
        // This runs for a null model too, after any payload is published.
        super.bindItem(delegateHolder, model)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val delegateHolder = holder as TrendingViewHolder
    }
}
