package app.feed4

import androidx.recyclerview.widget.RecyclerView
import app.feed.PresenterListener
import app.feed.cells.SplashCellModel
import com.velvera.android.home.feed.FeedFragment

class FeedFragmentCellListener(fragment: FeedFragment) : PresenterListener<RecyclerView.ViewHolder, Any?> {
    val feedFragment: FeedFragment = fragment

    override fun onBind(holder: RecyclerView.ViewHolder, p1: Any?) {
        // A null p1 returns early. A non-null p1 that is not a SplashCellModel throws
        // ClassCastException.
        val cellModel = p1 as SplashCellModel? ?: return
        feedFragment.viewModel.openFromActivity(
            feedFragment.requireActivity(),
            cellModel.id,
        )
    }

    override fun onBindPayload(p0: RecyclerView.ViewHolder, p1: Any?) {
        val cellModel = p1 as SplashCellModel? ?: return
        // A payload bind shows the quick-action sheet rather than opening the item.
        feedFragment.showQuickActionSheet(
            cellModel.id,
            cellModel.title,
            cellModel.shareUrl,
        )
    }
}
