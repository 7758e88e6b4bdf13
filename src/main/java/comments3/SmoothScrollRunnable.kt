package comments3

import androidx.recyclerview.widget.RecyclerView
import app.ui3.smoothScrollToPositionTop

/**
 * Smooth-scrolls the RecyclerView so that the given position ends up at the top.
 */
class SmoothScrollRunnable(private val recyclerView : RecyclerView, private val position : Int) : Runnable {
    /**
     * Holds the view and position so the scroll can run later as a Runnable.
     */
    override fun run() {
        recyclerView.smoothScrollToPositionTop(position)
    }
}
