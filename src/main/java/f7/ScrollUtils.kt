package f7

import androidx.recyclerview.widget.RecyclerView

object ScrollUtils {
    /** Back to the list's first item. */
    fun scrollToTop(recyclerView: RecyclerView) = recyclerView.smoothScrollToPosition(0)
}
