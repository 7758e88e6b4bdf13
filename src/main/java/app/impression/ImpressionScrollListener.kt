package app.impression

import android.graphics.Rect
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.util.Timer
import java.util.TimerTask

/**
 * This is a base class to help identify impressions from [RecyclerView]s.
 * There are two mechanisms to identify instances of the item being viewed
 *  1. Scrolling: an impression check is scheduled one second after scrolling goes idle.
 *  2. Dwelling: while the user drags the list, the visible items are checked once per second.
 */
abstract class ImpressionScrollListener : RecyclerView.OnScrollListener() {

    var recyclerView: RecyclerView? = null

    var idleTimer: Timer? = null

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so delayed checks
     * run on that thread.
     */
    val handler = Handler()

    abstract fun checkImpressions()

    abstract fun trackDwellImpressions()

    open fun detach() {
        recyclerView?.removeOnScrollListener(this)
        recyclerView = null
        idleTimer?.cancel()
        idleTimer = null
        handler.removeCallbacksAndMessages(null)
    }

    fun scheduleImpressionCheck() {
        // Dropping every pending callback first keeps at most one check queued and restarts the
        // one-second delay on each call.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(ImpressionCheckTask(this), 1000L)
    }

    open fun resetImpressionCheck() {
        scheduleImpressionCheck()
    }

    final override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                // A cancelled Timer cannot be scheduled again, so it is nulled here and the next
                // drag creates a fresh one.
                idleTimer?.cancel()
                idleTimer = null
                scheduleImpressionCheck()
            }
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                // One dwell timer per drag sequence; repeated DRAGGING states reuse the running
                // timer.
                if (idleTimer == null) {
                    idleTimer = Timer("IMPRESSION_TIMER", false)
                    // First tick runs immediately, then every 1000 ms; each tick hands the dwell
                    // check to the handler's thread, where the idle check and the views are.
                    idleTimer?.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            handler.post { trackDwellImpressions() }
                        }
                    }, 0, 1000L)
                }
            }
            // SCROLL_STATE_SETTLING leaves the timer and the dwelling impression start times untouched
        }
    }

    final override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        when (recyclerView.scrollState) {
            RecyclerView.SCROLL_STATE_IDLE -> scheduleImpressionCheck()
            // Dragging cancels any pending idle check; dwell ticks cover this phase instead.
            RecyclerView.SCROLL_STATE_DRAGGING -> handler.removeCallbacksAndMessages(null)
            // SCROLL_STATE_SETTLING will neither schedule an impression check or remove scheduled
            // checks.
        }
    }

    companion object {
        /**
         * Helper method to determine whether a [RecyclerView] item is viewable for all requirements
         *
         * @param tracker the impression tracker
         * @param view the item view of interest
         *
         * @return true if at least half of the item's width and height is visible, false otherwise
         */
        fun isMostlyVisible(tracker: CalrolinImpressionTracker, view: View): Boolean {
            val globalVisibleRect = Rect()
            if (!view.getGlobalVisibleRect(globalVisibleRect)) return false
            // Example: a 100 px tall item with 60 px on screen gives 0.6.
            val visiblePercentHeight = (globalVisibleRect.bottom - globalVisibleRect.top).toFloat() / view.measuredHeight
            val visiblePercentWidth = (globalVisibleRect.right - globalVisibleRect.left).toFloat() / view.measuredWidth
            // Both axes must reach half. Example: a 200x100 view showing 120x40 gives 0.6 and 0.4,
            // so false.
            return visiblePercentWidth >= 0.5 && visiblePercentHeight >= 0.5
        }
    }
}
