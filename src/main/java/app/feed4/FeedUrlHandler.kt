/*
 * Forwards a clicked URL to the feed view model's click handling, with null.
 */
package app.feed4

import com.velvera.android.home.feed.FeedFragment

class FeedUrlHandler(
    private val feedFragment: FeedFragment,
) : (String) -> Unit {
    override fun invoke(url: String) {
        feedFragment.viewModel.handleUrlClick(url, null)
    }
}
