/*
 * Gives link cells in a grid RecyclerView equal left and right insets of half the 16-unit spacing
 * dimension. The checks run in order: empty adapter, invalid position, null item and non-grid
 * layout params. Any check that fails leaves outRect as super set it. Other item types get no
 * extra offset.
 */
package games2

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feed.cells.LinkCellModel
import com.velvera.android.R
import app.feed.DiffAdapter

/**
 * Adds spacing to Feed Items, i.e. horizontal margins for link cells in a grid.
 */
class FeedItemSpacingDecoration(
    context: Context
) : RecyclerView.ItemDecoration() {

    /**
     * The value is read once at construction. Halving drops an odd remainder, e.g. 17 px gives 8
     * px on each side.
     */
    val spacing = context.resources.getDimensionPixelSize(R.dimen.size_space_16)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        // This assumes the RecyclerView's adapter is a DiffAdapter; any other adapter throws
        // ClassCastException here.
        val feedAdapter = parent.adapter as DiffAdapter<*>

        if (feedAdapter.itemCount == 0) {
            return // Nothing to do!
        }

        val viewHolder = parent.getChildViewHolder(view)

        // The layout position can be NO_POSITION or past the current item count, and getItem must
        // not be given such an index.
        if (viewHolder == null
            || viewHolder.layoutPosition == RecyclerView.NO_POSITION
            || viewHolder.layoutPosition >= feedAdapter.itemCount) {
            return // Safety check
        }

        val feedItem = feedAdapter.getItem(viewHolder.layoutPosition) ?: return

        val layoutParams = view.layoutParams as? GridLayoutManager.LayoutParams

        if (layoutParams == null) {
            return // Not a Grid, so can't rely on any grid constructs.
        }

        val spanIndex = layoutParams.spanIndex

        // Only link cells are inset; every other item keeps the offsets from super.
        when (feedItem) {
            is LinkCellModel -> {
                // Add margins
                outRect.left = spacing / 2
                outRect.right = spacing / 2
            }
        }
    }
}
