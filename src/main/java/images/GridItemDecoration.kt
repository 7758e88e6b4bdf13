/*
 * Gives a grid's cells equal gaps by sharing each column gap between its neighbours and spacing
 * every row after the first from the one above.
 */
package images

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Even gaps between the cells of a grid: [spacingDp] between columns and between rows. */
class GridItemDecoration(private val spacingDp: Int = 8) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spacing = (spacingDp * view.resources.displayMetrics.density).toInt()
        val column = position % spanCount
        // With 2 spans and 16 px, column 0 gets left 0, right 8 and column 1 left 8, right 0, so
        // each cell loses 8 px.
        outRect.left = column * spacing / spanCount
        outRect.right = spacing - (column + 1) * spacing / spanCount
        if (position >= spanCount) outRect.top = spacing
    }
}
