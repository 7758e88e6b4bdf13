package feed

import app.network3.CommentsEvent
import app.paging.EndlessScrollListener
import com.velvera.android.home.feed.FeedFragment

/** Asks the feed's view model for its next page when a downward scroll nears the end of the list. */
class FeedScrollManager(private val fragment: FeedFragment) : EndlessScrollListener() {

    override fun isLoading(): Boolean = fragment.viewModel.getLoadStateLiveData().value == CommentsEvent.PAGINATING

    override fun onLoadMore() = fragment.viewModel.loadNextPage()
}
