/*
 * Spaces grid RecyclerView items from dimension resources: each grid item gets half a horizontal
 * gap on one side, chosen by span, and a bottom gap.
 */
package app.detail.grid

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvera.android.detail.cells.R

class GridSpacingDecoration(private val context: Context) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Views without GridLayoutManager params keep only the offsets from super.
        val params = view.layoutParams as? GridLayoutManager.LayoutParams ?: return
        // decide left/right offsets based on column
        val column = params.spanIndex
        val space = context.resources.getDimensionPixelOffset(R.dimen.size_space_12)
        val topSpace = context.resources.getDimensionPixelOffset(R.dimen.size_space_8)
        val bottomSpace = context.resources.getDimensionPixelOffset(R.dimen.size_space_4)
        // Span index 1 gets half the gap on its left and every other span gets half on its right.
        // If the gap is 24 px, spans 0 and 1 end up 12 + 12 px apart.
        if (column == 1) {
            outRect.left = space / 2
        } else {
            outRect.right = space / 2
        }
        outRect.bottom = bottomSpace
    }
}
