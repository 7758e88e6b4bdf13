package app.feed4

import androidx.recyclerview.widget.RecyclerView
import app.feed.PresenterListener
import com.velvera.android.feed.cells.GridCellModel
import com.velvera.android.home.feed.FeedFragment

class FeedFragmentViewListener(fragment: FeedFragment) : PresenterListener<RecyclerView.ViewHolder, Any?> {
    val feedFragment: FeedFragment = fragment

    override fun onBind(holder: RecyclerView.ViewHolder, p1: Any?) {
        // A null p1 returns early. A non-null p1 that is not a GridCellModel throws
        // ClassCastException.
        val cellModel = p1 as GridCellModel? ?: return
        feedFragment.viewModel.openFromActivity(
            feedFragment.requireActivity(),
            cellModel.id,
        )
    }

    override fun onBindPayload(p0: RecyclerView.ViewHolder, p1: Any?) {
        val cellModel = p1 as GridCellModel? ?: return
        // A payload bind shows the quick-action sheet instead of opening the item.
        feedFragment.showQuickActionSheet(
            cellModel.id,
            cellModel.title,
            cellModel.shareUrl,
        )
    }
}
