/*
 * Applies each emitted feed list to the fragment: the refresh spinner always stops, and only when
 * an adapter exists is the loading state shown and a non-null list submitted to the differ.
 */
package app.feed4

import androidx.lifecycle.Observer
import com.velvera.android.home.feed.FeedFragment

class FeedListObserver(val fragment: FeedFragment) : Observer<List<Any>?> {
    public override fun onChanged(dataModels: List<Any>?) {
        fragment.binding.swipeRefresh.isRefreshing = false
        val adapter = fragment.feedAdapter ?: return
        fragment.showLoadingState()
        if (dataModels != null) {
            adapter.differ.submitList(dataModels)
        }
    }
}
