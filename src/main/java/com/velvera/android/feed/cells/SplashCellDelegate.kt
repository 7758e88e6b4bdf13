/*
 * Presents a ranked splash entry in a RankedItemViewHolder. bind shows or hides the description,
 * rank and quiz marker based on the model, and loads a rounded image with a shimmer placeholder.
 * bindItem publishes a tracking payload on events and then passes the tap to the base presenter.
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
import app.feed.cells.SplashCellModel
import app.image.GlideRequestManager
import app.image.applyShimmerPlaceholder
import app.payloads.PayloadRegistry
import app.payloads.ToggleIdPayload
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundedCornersTransform
import ui.TextViewUtils
import app.util.AndroidUtils

/**
 * Binds a SplashCellModel into a RankedItemViewHolder and reports the item through events each
 * time it is tapped.
 */
class SplashCellDelegate : Presenter<RecyclerView.ViewHolder, Any?>() {
    val events = EventRelay<Any>()

    override fun createViewHolder(parentView: ViewGroup): RecyclerView.ViewHolder {
        val view = AndroidUtils.inflateView(parentView, R.layout.cell_splash)
        return RankedItemViewHolder(view)
    }

    override fun bind(holder: RecyclerView.ViewHolder, item: Any?) {
        val delegateHolder = holder as RankedItemViewHolder
        val model = item as SplashCellModel? ?: return
        val context = delegateHolder.itemView.context
        delegateHolder.title.text = model.title
        TextViewUtils.applyViewedState(delegateHolder.title, model.viewed)
        val description = model.description
        // A null or empty description collapses the view with GONE so it takes no space; otherwise
        // the view is shown and filled.
        if (description.isNullOrEmpty()) {
            delegateHolder.description.visibility = View.GONE
        } else {
            delegateHolder.description.visibility = View.VISIBLE
            delegateHolder.description.text = description
        }
        val rank = model.rank
        // A rank of 0 or below hides the rank view. For example, rank 3 shows "3" and rank 0 shows
        // nothing.
        if (rank > 0) {
            delegateHolder.rank.text = rank.toString()
            delegateHolder.rank.visibility = View.VISIBLE
        } else {
            delegateHolder.rank.visibility = View.GONE
        }
        // The quiz marker uses INVISIBLE rather than GONE, so it keeps its space and the layout
        // does not shift between quiz and non-quiz items.
        if (model.isQuiz) {
            delegateHolder.quiz.visibility = View.VISIBLE
        } else {
            delegateHolder.quiz.visibility = View.INVISIBLE
        }
        // This reads size_border_radius_4, while the ICYMI and trending cells read
        // size_button_border_radius_4.
        val cornerDimension = context.resources.getDimensionPixelSize(R.dimen.size_border_radius_4)
        (Glide.with(context) as GlideRequestManager).loadString(model.imageUrl)
            .applyShimmerPlaceholder()
            .transform(RoundedCornersTransform(cornerDimension))
            .into(delegateHolder.image)
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, item: Any?) {
        val delegateHolder = holder as RankedItemViewHolder
        val model = item as SplashCellModel?
        model?.let {
            // A new payload is built on every tap, so tapping the same item again emits it
            // again. adapterPosition is -1 when the holder has no position.
            val payload: PayloadRegistry = ToggleIdPayload(it.id, true)
            // The entry is reported as ItemType.splash with position, unlike the carousel card,
            // which sets positionInUnit.
            val dataBundle = ItemData(
                itemType = ItemType.splash,
                itemName = it.id,
                position = delegateHolder.adapterPosition
            )
            payload.put(dataBundle)
            events.publish(payload)
        }
        // super.bindItem runs for a null model too, after any payload is published.
        super.bindItem(delegateHolder, model)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val delegateHolder = holder as RankedItemViewHolder
    }
}
