/*
 * Trending-cell listener. onBind opens the cell's id through the feed fragment's view model.
 * onBindPayload shows the quick action sheet with the cell's id, title and share URL.
 */
package app.feed4

import androidx.recyclerview.widget.RecyclerView
import app.feed.PresenterListener
import app.feed.cells.TrendingCellModel
import com.velvera.android.feed.cells.TrendingViewHolder
import com.velvera.android.home.feed.FeedFragment

class FeedCardClickListener(private val feedFragment: FeedFragment) : PresenterListener<RecyclerView.ViewHolder, Any?> {

    override fun onBind(holder: RecyclerView.ViewHolder, item: Any?) {
        val trendingViewHolder = holder as TrendingViewHolder
        // A null item returns early. A holder or item of another type throws ClassCastException.
        val cell = item as TrendingCellModel? ?: return

        // requireActivity throws IllegalStateException when the fragment is not attached to an
        // activity.
        feedFragment.viewModel.openFromActivity(
            feedFragment.requireActivity(),
            cell.id
        )
    }

    override fun onBindPayload(holder: RecyclerView.ViewHolder, item: Any?) {
        val trendingViewHolder = holder as TrendingViewHolder
        val cell = item as TrendingCellModel? ?: return

        feedFragment.showQuickActionSheet(
            cell.id,
            cell.title,
            cell.shareUrl
        )
    }
}
