package app.feed.impression

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.feed.PresenterAdapter
import app.impression.CalrolinImpressionTracker
import app.feed.model.FeedSection
import app.ui.holder.ItemViewHolder

/**
 * ImpressionTracker for a RecyclerView that will track the impression of
 * each item (top-level) in the RecyclerView based on the underlying *Item models.
 * @param feedAdapter                   - The [PresenterAdapter] adapter for this RecyclerView, used to determine item positions
 * @param itemSource                    - The object that maps position to item content
 * @param impressionProvider            - The object that can provide the impression data
 */
open class RecyclerImpressionTracker(
        val feedAdapter: PresenterAdapter,
        itemSource: CalrolinImpressionTracker.AdapterItemSource,
        itemMapper: CalrolinImpressionTracker.ImpressionItemMapper,
        val impressionProvider: CompositeTracker? = null
) : CalrolinImpressionTracker(
        LinkedHashSet(),
        itemSource,
        itemMapper
), RecyclerView.OnChildAttachStateChangeListener {

    /**
     * Keyed by each row's itemView. An entry lives only while that view is attached to the window.
     */
    protected val childTrackers = mutableMapOf<View, CalrolinImpressionTracker>()

    override fun detach() {
        super.detach()

        recyclerView?.removeOnChildAttachStateChangeListener(this)
        // Child trackers are detached before clearing, since after the clear they can no longer be
        // reached.
        childTrackers.values.forEach {
            it.detach()
        }
        childTrackers.clear()
    }

    override fun checkImpressions() {
        // An absent or empty list only skips the child loop. This tracker's own check still runs.
        recyclerView.also { recyclerView ->
            if (recyclerView == null || recyclerView.childCount == 0) {
                return@also
            }

            (0 until recyclerView.childCount).forEach { index ->
                val childView = recyclerView.getChildAt(index)
                if (childView != null) {
                    val viewHolder = recyclerView.getChildViewHolder(childView)
                    childTrackers[viewHolder.itemView]?.checkImpressions()
                }
            }
        }

        super.checkImpressions()
    }

    /**
     * Schedules a new check here and resets every child tracker instead of calling super.
     */
    override fun resetImpressionCheck() {
        scheduleImpressionCheck()
        childTrackers.values.forEach {
            it.resetImpressionCheck()
        }
    }

    override fun trackDwellImpressions() {
        recyclerView.also { recyclerView ->
            if (recyclerView == null || recyclerView.childCount == 0) {
                return@also
            }

            (0 until recyclerView.childCount).forEach { index ->
                val childView = recyclerView.getChildAt(index)
                if (childView != null) {
                    val viewHolder = recyclerView.getChildViewHolder(childView)
                    childTrackers[viewHolder.itemView]?.trackDwellImpressions()
                }
            }
        }

        super.trackDwellImpressions()
    }

    override fun reset() {
        super.reset()

        childTrackers.values.forEach {
            it.reset()
        }
    }

    /** Marks [ids] (impressions counted before the screen was recreated) as already recorded. */
    fun restoreTracked(ids: Set<String>) {
        recordedIds.addAll(ids)
    }

    override fun findChildMapper(holder: RecyclerView.ViewHolder): CalrolinImpressionTracker.ImpressionItemMapper? {
        return holder.itemView?.let { childTrackers[it]?.itemMapper }
    }

    /**
     * Until this is called, recyclerView is null and the checks above do nothing for children.
     */
    fun attachTo(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView

        // Listen to the child attach state so trackers can be set up for nested row containers
        recyclerView.addOnScrollListener(this)
        recyclerView.addOnChildAttachStateChangeListener(this)
    }

    override fun onChildViewAttachedToWindow(view: View) {
        val childViewHolder = recyclerView?.getChildViewHolder(view) as? RecyclerView.ViewHolder ?: return

        if (childViewHolder is ItemViewHolder) {
            // Only rows whose data is a FeedSection (a row with an id) get a nested tracker.
            val id = itemSource.getItemData(childViewHolder.adapterPosition)?.let { itemData ->
                val id = (itemData as? FeedSection)?.id
                id
            }

            if (id != null) {
                val impressionMapper = PositionImpressionProvider(feedAdapter, childViewHolder.adapterPosition).also {
                    it.collectionId = id
                    it.delegate = impressionProvider
                }

                // ItemViewHolder rows must hold a nested RecyclerView with a PresenterAdapter, or
                // these casts throw.
                val rv = childViewHolder.recyclerView as RecyclerView
                // The child receives this tracker's impressions collection rather than a new one.
                val tracker = CalrolinImpressionTracker(impressions, ListItemIdResolver(rv.adapter as PresenterAdapter), impressionMapper)
                tracker.recyclerView = rv

                rv.addOnScrollListener(tracker)

                childTrackers[view] = tracker
            }
        }
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        // Dropping the tracker on detach keeps a recycled view from reporting under its previous
        // item.
        childTrackers.remove(view)?.detach()
    }
}
