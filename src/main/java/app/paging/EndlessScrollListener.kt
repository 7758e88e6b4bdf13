package app.paging

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Calls onLoadMore when a downward scroll brings the last visible item within loadThreshold of the
 * end.
 */
abstract class EndlessScrollListener : RecyclerView.OnScrollListener() {

    /**
     * Number of additional items below (relative to the length of the adapter)
     * before fetching more items
     */
    val loadThreshold = 5

    /**
     * Loading more is paused when a load is requested; 700ms later the load latch
     * is released so more items may be fetched if the scrolling conditions are met again.
     */
    val resetRunnable: LoadFlagResetter = LoadFlagResetter(this)

    var canLoadMore: Boolean = true

    abstract fun isLoading(): Boolean
    abstract fun onLoadMore()

    final override fun onScrolled(recyclerView: RecyclerView, deltaX: Int, deltaY: Int) {
        // Guard to allow only downward scrolling
        if (deltaY > 0 && !isLoading()) {
            recyclerView.layoutManager?.let { lm ->
                val totalItems: Int = lm.itemCount
                // Other layout managers yield -1, which skips loading entirely.
                val lastPosition = when (lm) {
                    is LinearLayoutManager -> {
                        lm.findLastVisibleItemPosition()
                    }
                    is StaggeredGridLayoutManager -> {
                        // Only the first span's last visible position is checked.
                        lm.findLastVisibleItemPositions(null)[0]
                    }
                    else -> -1
                }
                if (lastPosition >= 0) {
                    // Example: 40 items with last visible position 36 is 4 away, which is within
                    // the threshold of 5.
                    val itemsAway = totalItems - lastPosition
                    // canLoadMore stays false until resetRunnable runs 700ms later, so a burst of
                    // scroll events makes at most one request per window.
                    if (itemsAway <= loadThreshold && canLoadMore) {
                        // Pause more items from being loaded
                        canLoadMore = false

                        // Add callback to reset flag to allow more loading
                        recyclerView.postDelayed(resetRunnable, 700)

                        // Request more items
                        recyclerView.post { onLoadMore() }
                    }
                }
            }
        }
    }
}
