/*
 * Routes splash cell callbacks to the fragment. onBind opens the cell's id through the view model
 * with the fragment's activity, and onBindPayload shows the quick action sheet with the cell's id,
 * title and share URL.
 */
package app.feed4

import androidx.recyclerview.widget.RecyclerView
import app.feed.PresenterListener
import app.feed.cells.SplashCellModel
import com.velvera.android.home.feed.FeedFragment

class FeedFragmentCellListener(fragment: FeedFragment) : PresenterListener<RecyclerView.ViewHolder, Any?> {
    val feedFragment: FeedFragment = fragment

    override fun onBind(holder: RecyclerView.ViewHolder, item: Any?) {
        // A null item returns early. A non-null item that is not a SplashCellModel throws
        // ClassCastException.
        val cellModel = item as SplashCellModel? ?: return
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity.
        feedFragment.viewModel.openFromActivity(
            feedFragment.requireActivity(),
            cellModel.id,
        )
    }

    override fun onBindPayload(holder: RecyclerView.ViewHolder, item: Any?) {
        // Same cast rule as onBind: null returns, and any other type throws.
        val cellModel = item as SplashCellModel? ?: return
        feedFragment.showQuickActionSheet(
            cellModel.id,
            cellModel.title,
            cellModel.shareUrl,
        )
    }
}
