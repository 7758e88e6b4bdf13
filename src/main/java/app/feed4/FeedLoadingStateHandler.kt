/*
 * Maps each loading event to which of the feed fragment's views are shown: the shimmer, the list,
 * the empty view, the error view and the pagination spinner. Error, loaded and placeholder events
 * hide the list. Pagination events only touch the spinner, and a null or unlisted event leaves the
 * screen as it is.
 */
package app.feed4

import android.view.View
import app.network3.CommentsEvent
import com.velvera.android.R
import com.velvera.android.home.feed.BaseFeedFragment
import com.velvera.android.home.feed.FeedFragment

class FeedLoadingStateHandler(
    private val feedFragment: FeedFragment,
) : (CommentsEvent?) -> Unit {
    override fun invoke(state: CommentsEvent?) {
        when (state) {
            CommentsEvent.LOADING -> feedFragment.showLoadingState()
            CommentsEvent.ERROR -> {
                // Stops the shimmer so its animation does not keep running behind the error view.
                feedFragment.binding.shimmerLoading.stopShimmer()
                feedFragment.binding.emptyView.hide()
                feedFragment.binding.errorView.visibility = View.VISIBLE
                feedFragment.binding.recyclerView.visibility = View.GONE
                // Sizes the error view to the screen height within the root layout; activity is
                // null if the fragment is detached.
                BaseFeedFragment.LayoutHeightAdjuster.fitToScreenHeight(
                    feedFragment.binding.root,
                    feedFragment.binding.errorView,
                    feedFragment.activity,
                )
            }
            CommentsEvent.LOADED -> {
                feedFragment.binding.shimmerLoading.stopShimmer()
                feedFragment.binding.emptyView.visibility = View.VISIBLE
                feedFragment.hideErrorState()
                feedFragment.binding.recyclerView.visibility = View.GONE
            }
            CommentsEvent.LOADING_PAGINATION -> {
                feedFragment.binding.loadingPaging.apply {
                    when {
                        // Starts the indicator only when it is idle, so a repeated pagination
                        // event leaves a running animation alone.
                        !indicatorDrawable.isRunning -> indicatorDrawable.start()
                    }
                    visibility = View.VISIBLE
                }
            }
            CommentsEvent.LOADING_PAGINATION_COMPLETE -> {
                feedFragment.binding.loadingPaging.stopAndHide()
            }
            CommentsEvent.LOADING_PLACEHOLDER,
            CommentsEvent.ACTION_PLACEHOLDER,
            CommentsEvent.EMPTY_PLACEHOLDER,
            CommentsEvent.AUTH_PLACEHOLDER -> {
                // The chosen layout replaces the shimmer container's previous placeholder and
                // shimmering starts. The list, empty and error views are hidden meanwhile.
                feedFragment.binding.shimmerLoading.apply {
                    shimmerContainer.removeAllViews()
                    // Inflating with the container as parent but attachToRoot false resolves
                    // layout params against the container, and addView then attaches the view
                    // once.
                    feedFragment.layoutInflater
                        .inflate(
                            when (state) {
                                // Only ACTION_PLACEHOLDER reaches the else branch, since the outer
                                // branch admits just these four events.
                                CommentsEvent.LOADING_PLACEHOLDER -> R.layout.feed_placeholder_layout
                                CommentsEvent.AUTH_PLACEHOLDER -> R.layout.icymi_placeholder_layout
                                CommentsEvent.EMPTY_PLACEHOLDER -> R.layout.video_placeholder_layout
                                else -> R.layout.action_shimmer_placeholder
                            },
                            shimmerContainer,
                            false
                        )
                        .let(shimmerContainer::addView)
                    // Shimmering starts only after the new placeholder is attached, so it animates
                    // the chosen layout.
                    startShimmer()
                }
                feedFragment.binding.emptyView.hide()
                feedFragment.hideErrorState()
                feedFragment.binding.recyclerView.visibility = View.GONE
            }
            else -> {
            }
        }
    }
}
