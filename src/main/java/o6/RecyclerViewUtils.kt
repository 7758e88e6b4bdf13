package o6

import androidx.recyclerview.widget.RecyclerView

object RecyclerViewUtils {
    /** Scrolls [recyclerView] smoothly until the row at [position] is shown. */
    @JvmStatic
    fun smoothScrollToPosition(recyclerView: RecyclerView, position: Int) {
        recyclerView.smoothScrollToPosition(position)
    }
}
