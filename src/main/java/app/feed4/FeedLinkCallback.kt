/*
 * Routes the URL from a native ad's error callback into the view model's URL click handling.
 */
package app.feed4

import app.ads.NativeAdAdapter
import com.velvera.android.home.feed.FeedFragment

class FeedLinkCallback(
    private val feedFragment: FeedFragment,
) : NativeAdAdapter.ErrorCallback {
    override fun onError(url: String) {
        feedFragment.viewModel.handleUrlClick(url, null)
    }
}
