/*
 * Presenter for one card inside a carousel. bind loads the image with rounded corners and sets the
 * title and description. bindItem runs when a card is tapped and publishes on clicks a
 * ToggleIdPayload that carries analytics ItemData. BaseCarouselDelegate listens to clicks for each
 * carousel holder, so a tap here flows up to the enclosing cell's tracking callback.
 */
package com.velvera.android.feed.cells

import app.feed.Presenter
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.subscriptions.ItemData
import events.EventRelay
import app.feed.cells.CarouselItemModel
import app.payloads.PayloadRegistry
import app.payloads.ToggleIdPayload
import transform.CornerRadiusTransform
import ui.ImageLoader
import app.util.AndroidUtils

/**
 * The class is open, but bind, tap and recycle are final, so subclasses cannot change how items
 * are shown or reported.
 */
open class CarouselItemDelegate : Presenter<ArticleViewHolder, CarouselItemModel>() {

    override fun createViewHolder(parentView: ViewGroup): ArticleViewHolder {
        return ArticleViewHolder(
            AndroidUtils.inflateView(parentView, R.layout.cell_carousel_item)
        )
    }

    /**
     * Carries one payload per tapped item. BaseCarouselDelegate subscribes to it for each
     * carousel holder.
     */
    val clicks = EventRelay<PayloadRegistry>()

    final override fun bind(holder: ArticleViewHolder, item: CarouselItemModel) {
        val delegateHolder = holder as ArticleViewHolder
        val model = item as CarouselItemModel? ?: return
        val context = delegateHolder.itemView.context

        // The same radius is passed for both arguments of CornerRadiusTransform.
        val cornerRadius = context.resources.getDimensionPixelSize(R.dimen.size_border_radius_4).toFloat()

        ImageLoader
            .load(
                delegateHolder.imageView,
                model.imageUrl,
                listOf(CornerRadiusTransform(
                    cornerRadius,
                    cornerRadius)
                ),
                4
            )

        delegateHolder.titleView.text = model.title
        delegateHolder.descriptionView.text = model.description
    }

    final override fun bindItem(holder: ArticleViewHolder, item: CarouselItemModel) {
        val delegateHolder = holder as ArticleViewHolder
        val model = item as CarouselItemModel?
        if (model == null) {
            super.bindItem(delegateHolder, item)
            return
        }
        // Records the item's index inside the carousel's own adapter as positionInUnit, not as
        // position.
        val data = ItemData(
            itemType = ItemType.card,
            itemName = model.id,
            positionInUnit = delegateHolder.adapterPosition
        )
        // The second ToggleIdPayload argument is false here, while SplashCellDelegate and
        // TrendingCellDelegate pass true.
        val payload: PayloadRegistry = ToggleIdPayload(model.id, false)
        payload.put(data)
        // The payload is published before super.bindItem, so listeners receive it before any base
        // handling of the tap runs.
        clicks.publish(payload)

        super.bindItem(delegateHolder, model)
    }

    final override fun onViewRecycled(holder: ArticleViewHolder) {
        val delegateHolder = holder as ArticleViewHolder
    }
}
