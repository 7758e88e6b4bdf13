/*
 * Opens a tapped grid cell by giving its id and the fragment's activity to the feed view model.
 */
package app.feed4

import com.velvera.android.feed.cells.GridCellModel
import com.velvera.android.home.feed.FeedFragment

class FeedCellClickHandler(
    private val feedFragment: FeedFragment,
) : (GridCellModel) -> Unit {
    override fun invoke(model: GridCellModel) {
        feedFragment.viewModel.openFromActivity(feedFragment.requireActivity(), model.id)
    }
}
