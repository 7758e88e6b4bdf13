/*
 * Holds the comments screen's views as typed fields: the bottom sheet, the empty, error and
 * loading states, the shimmer placeholder, the list with its swipe-refresh, and the toolbar. The
 * views are passed in already found, and the binding looks nothing up itself.
 */
package d3

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.velvera.android.comments.CommentsBottomSheet
import com.velvera.android.comments.ShimmerCommentView
import com.velvera.android.detail.common.view.BuzzFeedErrorView
import com.velvera.android.detail.common.view.BuzzFeedLoadingView
import com.velvera.android.sharedfeature.common.ui.BuzzFeedEmptyView

/** The views of R.layout.fragment_comments, bound by CommentsFragment.onCreateView. */
class CommentsBinding(
    private val rootView: ConstraintLayout,
    val bottomSheet: CommentsBottomSheet,
    val emptyView: BuzzFeedEmptyView,
    val errorView: BuzzFeedErrorView,
    val loadingPaging: BuzzFeedLoadingView,
    val recyclerView: RecyclerView,
    val shimmerLoadingView: ShimmerCommentView,
    val swipeRefresh: SwipeRefreshLayout,
    val toolbar: Toolbar,
) : ViewBinding {
    /**
     * Overrides with the narrower ConstraintLayout type, so callers get the root without a cast.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
