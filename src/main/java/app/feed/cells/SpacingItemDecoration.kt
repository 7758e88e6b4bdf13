/*
 * Horizontal list spacing in which the first item gets spacing on both sides and every later item
 * only on its right. For example, spacing 8 gives item 0 left and right offsets of 8, and item 1 a
 * left offset of 0 and a right offset of 8.
 */
package app.feed.cells

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Views without an adapter position keep their offsets unchanged.
        if (position == RecyclerView.NO_POSITION) {
            return
        }

        if (position == 0) {
            outRect.left = spacing
            outRect.right = spacing
        } else {
            outRect.right = spacing
        }
    }
}
