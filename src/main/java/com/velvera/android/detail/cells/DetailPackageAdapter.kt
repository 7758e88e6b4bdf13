/*
 * Binds a cell that shows a title above a nested RecyclerView of related items, laid out as a
 * two-column grid or a single-column list. Each bind builds a new RelatedContentDelegate that
 * carries the callback and the grid flag. The item's children are wrapped in a
 * ListPresenterAdapter driven by that delegate. The delegate's click stream is registered with the
 * shared subscription holder under the holder's uuid, and onViewRecycled removes that registration
 * with the same key.
 */
package com.velvera.android.detail.cells

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvera.android.detail.buzz.RelatedContentCallback
import app.detail.grid.GridSpacingDecoration
import app.util.inflateView
import app.veltador.cells.AnalyticsMapper
import app.veltador.cells.TrackedItem
import app.feed.ListPresenterAdapter
import app.feed.Presenter
import streams.EventSource
import subscriptions.SubscriptionHolder

class DetailPackageAdapter : Presenter<RecyclerView.ViewHolder, Any?>() {
    /**
     * Keyed by holder uuid: bind listens and onViewRecycled unlistens, so both must use the same
     * holder.uuid.
     */
    val subscriptions: SubscriptionHolder<Any> = SubscriptionHolder()
    val dataSource = subscriptions.relay

    /**
     * Read at each bind and copied into that bind's delegate, so a change only reaches cells bound
     * afterwards.
     */
    var itemCallback: RelatedContentCallback? = null

    override fun bind(holder: RecyclerView.ViewHolder, item: Any?) {
        holder as TitleViewHolder

        // A null item returns early, leaving the holder's old title, adapter and layout in place
        // with no new subscription.
        val data = item as TrackedItem? ?: return
        val packageAdapterConfig = RelatedContentDelegate()
        packageAdapterConfig.callback = itemCallback
        // The item's enabled flag picks the layout: true gives a grid, false a list.
        packageAdapterConfig.isGrid = data.enabled

        val isGrid = packageAdapterConfig.isGrid

        holder.title.text = data.title

        val recyclerView = holder.recyclerView
        // Walks backwards so that removing index i does not shift indices still to be visited.
        // Clearing old spacing decorations keeps a recycled holder from stacking them; without
        // this, a holder bound as a grid twice would carry two decorations.
        for (i in recyclerView.itemDecorationCount - 1 downTo 0) {
            if (recyclerView.getItemDecorationAt(i) is GridSpacingDecoration) recyclerView.removeItemDecorationAt(i)
        }
        if (isGrid) {
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
            recyclerView.addItemDecoration(GridSpacingDecoration(recyclerView.context))
        } else {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        }
        // A null item list becomes an empty adapter rather than failing.
        recyclerView.adapter = ListPresenterAdapter(data.items.orEmpty(), packageAdapterConfig)

        // Caps the nested list's pool at 4 recycled views of view type 1.
        recyclerView.recycledViewPool.setMaxRecycledViews(1, 4)

        // Clicks from this bind's delegate are mapped by AnalyticsMapper with the adapter, holder
        // and item. The registration stays live until onViewRecycled calls unlisten with this
        // uuid.
        subscriptions.listen(
            holder.uuid,
            EventSource(
                packageAdapterConfig.clicks,
                AnalyticsMapper(this, holder, data)
            )
        )
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        TitleViewHolder(parent.inflateView(R.layout.cell_detail_package))

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        holder as TitleViewHolder
        subscriptions.unlisten(holder.uuid)
    }
}
