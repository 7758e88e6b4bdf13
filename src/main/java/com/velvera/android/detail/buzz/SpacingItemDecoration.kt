/*
 * Sets list item offsets by view type. Every type except 3, 6–10 and 26 gets the size_space_16
 * inset on both sides. Every item gets size_space_12 below it, and only the item at layout
 * position 0 also gets it above.
 */
package com.velvera.android.detail.buzz

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velvera.android.detail.page.R

class SpacingItemDecoration(private val context: Context) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // super zeroes outRect, so any side that no branch below sets stays 0, and so does every
        // side of a view with no containing holder.
        super.getItemOffsets(outRect, view, parent, state)
        val viewHolder = parent.findContainingViewHolder(view)
        viewHolder?.also { holder ->
            val isStickyPlayer = holder.itemViewType == 3
            val isCommentCard = holder.itemViewType in 6..10
            val isBlog = holder.itemViewType == 26

            // Horizontal padding for all but these view types
            if (!isStickyPlayer && !isCommentCard && !isBlog) {
                outRect.right = context.resources.getDimensionPixelOffset(R.dimen.size_space_16)
                // Left copies right, so both horizontal insets always match.
                outRect.left = outRect.right
            }
            val verticalPadding =
                context.resources.getDimensionPixelOffset(R.dimen.size_space_12)
            // getChildLayoutPosition uses the layout position, not the adapter position. The top
            // gap therefore follows whichever item is laid out first.
            val isFirstItem = parent.getChildLayoutPosition(view) == 0
            if (isFirstItem) {
                outRect.top = verticalPadding
            }
            outRect.bottom = verticalPadding
        }
    }
}
