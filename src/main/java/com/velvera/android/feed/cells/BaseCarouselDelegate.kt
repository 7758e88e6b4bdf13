/*
 * Abstract presenter for a feed cell that shows a titled horizontal carousel of CarouselItemModel
 * entries. createCarouselHolder inflates the cell and sets up its inner RecyclerView. bind asks
 * the subclass for an item presenter through createItemAdapter, hooks that presenter's event
 * stream into the events holder under the holder's uuid, and installs a new ListPresenterAdapter.
 * onViewRecycled drops the subscription stored under that uuid, so a holder's subscription lasts
 * from bind until the holder is recycled.
 */
package com.velvera.android.feed.cells

import app.feed.ListPresenterAdapter
import app.feed.Presenter
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import subscriptions.SubscriptionHolder
import events.EventRelay
import app.feed.cells.CarouselItemModel
import app.feed.cells.CellSectionModel
import app.feed.cells.CollectionTrackingLambda
import app.feed.cells.CollectionsCarouselCellDelegate
import app.feed.cells.FeedItemSelectLambda
import app.feed.cells.FeedItemUnselectFromHeaderLambda
import app.feed.cells.FeedItemUnselectLambda
import app.feed.cells.SpacingItemDecoration
import app.feed.cells.SubunitDataBinder
import app.payloads.PayloadRegistry
import streams.EventSource
import tracking.CollectionTrackingCallback
import ui.CarouselSnapHelper
import app.util.AndroidUtils

abstract class BaseCarouselDelegate<T : CellSectionModel<CarouselItemModel>>() : Presenter<RecyclerView.ViewHolder, Any?>() {

    /**
     * Subscriptions are stored per holder uuid, and dispatcher is simply events.relay under
     * another name.
     */
    val events = SubscriptionHolder<PayloadRegistry>()
    val dispatcher: EventRelay<PayloadRegistry> = events.relay

    /**
     * Subclasses that override must call this, because the layout manager, spacing decoration and
     * snap helper are set here. StickerCarouselDelegate relies on finding the
     * SpacingItemDecoration added here.
     */
    @CallSuper
    open fun createCarouselHolder(parentView: ViewGroup): RecyclerCellViewHolder {
        // The snap helper below reuses this decoration's spacing, so snapping matches the gap the
        // decoration leaves, read from size_space_16.
        val decoration = SpacingItemDecoration(parentView.context.resources.getDimensionPixelSize(R.dimen.size_space_16))
        val carouselViewHolder =
                RecyclerCellViewHolder(AndroidUtils.inflateView(parentView, R.layout.cell_carousel))

        carouselViewHolder.recyclerView.apply {
            layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(decoration)
            CarouselSnapHelper().apply {
                spacing = decoration.spacing
            }.attachToRecyclerView(this)
        }
        return carouselViewHolder
    }

    /**
     * This is called on every bind, so each bind gets a new item presenter. Events are wired only
     * when the result is a CarouselItemDelegate or a CollectionsCarouselCellDelegate; any other
     * presenter still shows the items but is not listened to.
     */
    abstract fun createItemAdapter(holder: RecyclerCellViewHolder, model: T): Presenter<*, CarouselItemModel>

    final override fun bind(holder: RecyclerView.ViewHolder, item: Any?) {
        val delegateHolder = holder as RecyclerCellViewHolder
        // A null item returns before anything is bound, which leaves the previous title and
        // adapter in place.
        val model = item as T? ?: return

        delegateHolder.titleView.text = model.title

        val cellItems = model.items

        val itemDelegate = createItemAdapter(delegateHolder, model)

        // Wire the item delegate's events to this cell's subscriptions
        when (itemDelegate) {
            is CarouselItemDelegate -> {
                // Both callbacks are built with this delegate and the current model.
                itemDelegate.setCallbacks(
                    FeedItemUnselectLambda(this, model),
                    FeedItemSelectLambda(this, model)
            )
                val subunitDataBinder = SubunitDataBinder(delegateHolder, model)
                val callbackAdapter = CollectionTrackingCallback<PayloadRegistry>(subunitDataBinder)

                // The subscription is keyed by the holder's uuid, and onViewRecycled removes it by
                // the same key.
                events.listen(delegateHolder.uuid, EventSource(itemDelegate.clicks, callbackAdapter))
            }
            is CollectionsCarouselCellDelegate -> {
                // This presenter type gets only the header unselect callback; its second slot is
                // null.
                itemDelegate.setCallbacks(
                    FeedItemUnselectFromHeaderLambda(this, model),
                    null
                )
                // The 0 passed to CollectionTrackingLambda is fixed for every bind and is not
                // taken from the holder's position.
                val trackingCallback = CollectionTrackingCallback(CollectionTrackingLambda(delegateHolder, 0))
                events.listen(delegateHolder.uuid, EventSource(itemDelegate.actionSubject, trackingCallback))
            }
        }
        // A new adapter on each bind replaces the previous one, so the inner list shows this
        // model's items.
        val adapterDelegate = ListPresenterAdapter(cellItems, itemDelegate)
        delegateHolder.recyclerView.adapter = adapterDelegate
    }

    /**
     * This is final, so subclasses cannot skip the unlisten step; without it, the recycled
     * holder's subscription would stay registered under its uuid.
     */
    final override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val delegateHolder = holder as RecyclerCellViewHolder
        events.unlisten(delegateHolder.uuid)
    }

    var handler: ((CellSectionModel<CarouselItemModel>, CarouselItemModel, Boolean) -> Unit)? = null
}
