/*
 * Tracks impressions for a detail screen list, treating a content id as recorded only at the
 * position where it was last recorded. When a row attaches, its holder type and bound data choose
 * an impression mapper and an id resolver. Only when both are found is a nested
 * CalrolinImpressionTracker made; it shares the parent's impressions set and is kept in
 * childTrackers under the row's view.
 */
package app.feed.impression

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import viewholder.ComposeHolder
import app.veltador.cells.ContentGateCellModel
import app.feed.PresenterAdapter
import app.impression.CalrolinImpressionTracker
import app.feed.model.FeedSection
import app.ui.holder.HeaderItem
import app.ui.holder.ItemViewHolder
import com.velvera.android.detail.buzz.VeltaDorAdapter
import com.velvera.android.detail.buzz.VeltaDorFragment
import com.velvera.android.detail.cells.FlowViewHolder
import com.velvera.android.detail.cells.RelatedTopicsCellModel

class DetailImpressionTracker(
    adapter: VeltaDorAdapter,
    private val fragmentCallbacks: VeltaDorFragment.ImpressionMapperFactory,
    private val detailListener: VeltaDorFragment.ItemSourceFactory
) : RecyclerImpressionTracker(
    adapter,
    ValidItemIdResolver(adapter),
    SubbuzzImpressionTracker(adapter)
)
{
    /**
     * Maps each content id to the position it was last recorded at. For example, after
     * markRecorded(3, "a"), isRecorded(3, "a") is true but isRecorded(5, "a") is false until
     * markRecorded(5, "a") overwrites the entry.
     */
    val contentPositions = mutableMapOf<String, Int>()

    override fun isRecorded(position: Int, contentId: String): Boolean {
        return contentPositions[contentId]?.let {
            it == position
        } ?: false
    }

    override fun markRecorded(position: Int, contentId: String) {
        contentPositions[contentId] = position
    }

    override fun onChildViewAttachedToWindow(view: View) {
        val rv = recyclerView
        val viewHolder = rv?.getChildViewHolder(view) as? RecyclerView.ViewHolder ?: return
        val data = itemSource.getItemData(viewHolder.adapterPosition) ?: return

        // Both the holder type and the data type must match; any other pairing gives no mapper and
        // so no nested tracker.
        val mapper = when {
            viewHolder is FlowViewHolder
                    && data is RelatedTopicsCellModel ->
                VeltaDorFragment.RelatedTopicsImpressionProvider()
            viewHolder is ComposeHolder
                    && data is ContentGateCellModel ->
                VeltaDorFragment.FeedImpressionProvider()
            viewHolder is ItemViewHolder
                    && data is FeedSection -> {
                val parentId = data.id
                // The section's index from ContentItemPositions for the outer adapter, used as the
                // fixed item position in every impression the provider builds.
                val position = ContentItemPositions.indexOf(feedAdapter, viewHolder.adapterPosition)
                ParentImpressionProvider(feedAdapter, parentId, position)
            }
            else -> null
        }

        val impressionResolver = when {
            viewHolder is ItemViewHolder
                    && data is FeedSection
                    -> ListItemIdResolver((viewHolder.recyclerView as RecyclerView).adapter as PresenterAdapter)
            // header items keep resolving through this tracker's own item source
            data is HeaderItem -> itemSource
            else -> null
        }

        if (mapper != null && impressionResolver != null) {
            val tracker = CalrolinImpressionTracker(
                impressions,
                impressionResolver,
                mapper
            )

            (viewHolder as? ItemViewHolder)?.recyclerView?.let {
                tracker.recyclerView = it
                it.addOnScrollListener(tracker)
            }

            childTrackers[view] = tracker
        }
    }
}
