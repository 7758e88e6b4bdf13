/*
 * Presenter for a titled horizontal carousel of trending products with a disclaimer line. Every
 * bind uses the single ProductCellDelegate held in sharedState as the inner list's item presenter
 * and copies adLoader into it. It also subscribes an AnalyticsPositionTagger to that delegate's
 * pendingItems under the holder's uuid, and onViewRecycled removes the subscription. Because every
 * carousel bound by this delegate uses that one ProductCellDelegate, they share its pendingItems
 * stream and the adLoader last assigned.
 */
package com.velvera.android.feed.cells

import app.feed.ListPresenterAdapter
import app.feed.Presenter
import android.graphics.Color
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feed4.FeedFragmentHolder
import subscriptions.SubscriptionHolder
import events.EventRelay
import app.feed.cells.AnalyticsPositionTagger
import app.feed.cells.SpacingItemDecoration
import app.feed.cells.TrendingCarouselCellModel
import streams.EventSource
import ui.CarouselSnapHelper
import app.util.AndroidUtils

class TrendingCarouselDelegate : Presenter<RecyclerView.ViewHolder, Any?>() {
    var adLoader: FeedFragmentHolder? = null

    /**
     * Holds one subscription per holder uuid, and viewCallbacks is its relay.
     */
    val clickEvents = SubscriptionHolder<Any>()

    val viewCallbacks: EventRelay<Any> = clickEvents.relay

    val sharedState = ProductCellDelegate()

    override fun createViewHolder(parentView: ViewGroup): RecyclerView.ViewHolder {
        val trendingCarouselViewHolder = TrendingCarouselViewHolder(
            AndroidUtils.inflateView(
                parentView,
                R.layout.cell_trending_carousel
            )
        )
        // Only this decoration's spacing is used, to configure the snap helper below.
        val decoration = SpacingItemDecoration(parentView.context.resources.getDimensionPixelSize(R.dimen.size_space_16))

        trendingCarouselViewHolder.recyclerView.apply {
            layoutManager = LinearLayoutManager(
                parentView.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            addItemDecoration(SpacingItemDecoration(parentView.context.resources.getDimensionPixelSize(R.dimen.size_space_16)))
            CarouselSnapHelper().apply {
                spacing = decoration.spacing
            }.attachToRecyclerView(this)
        }
        return trendingCarouselViewHolder
    }

    override fun bind(holder: RecyclerView.ViewHolder, item: Any?) {
        val delegateHolder = holder as TrendingCarouselViewHolder
        val model = item as TrendingCarouselCellModel? ?: return

        // For a non-shopping feed the container background is set to transparent; for a shopping
        // feed it is not touched here.
        if (!model.isShoppingFeed) {
            delegateHolder.carouselContainer.setBackgroundColor(Color.TRANSPARENT)
        }

        delegateHolder.titleView.text = model.title

        // This is assigned before the adapter is created, so the product cells it binds see the
        // current loader.
        sharedState.adLoader = adLoader
        delegateHolder.disclaimerView.text = model.disclaimer

        val adapter = ListPresenterAdapter(model.items, sharedState)

        delegateHolder.recyclerView.adapter = adapter

        // A new tagger is built on each bind with this delegate, the holder and the current model.
        val analytics = AnalyticsPositionTagger(this, delegateHolder, model)

        val clicks = sharedState.pendingItems

        val subscription = EventSource<Any>(clicks, analytics)
        // This uses the same uuid key that onViewRecycled passes to unlisten.
        clickEvents.listen(delegateHolder.uuid, subscription)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val delegateHolder = holder as TrendingCarouselViewHolder
        clickEvents.unlisten(delegateHolder.uuid)
    }
}
