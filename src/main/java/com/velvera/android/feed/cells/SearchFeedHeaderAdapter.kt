/*
 * Shows the results line at the top of a search feed. createViewHolder inflates the header layout
 * and wraps it in a ConstraintCellViewHolder. bind then formats the model's count and query into
 * the results text.
 */
package com.velvera.android.feed.cells

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import feed.cells.binding.DisclaimerBinding
import app.feed.cells.ConstraintCellViewHolder
import app.feed.cells.SearchFeedHeaderModel
import app.feed.Presenter

public class SearchFeedHeaderAdapter : Presenter<RecyclerView.ViewHolder, Any?>() {
    public override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // Inflated with attachToRoot false because RecyclerView adds the item view itself.
        val binding = DisclaimerBinding.bind(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.cell_search_feed_header, parent, false)
        )
        return ConstraintCellViewHolder(binding.root)
    }

    public override fun bind(viewHolder: RecyclerView.ViewHolder, data: Any?) {
        viewHolder as ConstraintCellViewHolder
        val headerModel = data as SearchFeedHeaderModel? ?: return
        // Count and query fill the string resource's format arguments in that order, so count 3
        // and query shoes put 3 and shoes into the text.
        viewHolder.binding.results.text = viewHolder.itemView.context.getString(
            R.string.search_feed_header_results,
            headerModel.count,
            headerModel.query
        )
    }

    override fun onViewRecycled(viewHolder: RecyclerView.ViewHolder) {
        viewHolder as ConstraintCellViewHolder
    }
}
