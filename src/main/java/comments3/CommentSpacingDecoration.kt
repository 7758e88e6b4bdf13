/*
 * Base item decoration for the comments list. It fills in the offsets for each row except the
 * "more comments" rows, which keep the zero offsets set by the superclass. Subclasses decide the
 * spacing in applyItemOffsets, using the two pixel sizes read here.
 */
package comments3

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.comments.MoreCommentsViewHolder
import com.velvera.android.R

internal abstract class CommentSpacingDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * Both sizes are read from dimension resources once, at construction, as whole pixel offsets.
     */
    @JvmField val itemSpacingSmall = context.resources.getDimensionPixelOffset(R.dimen.size_space_8)

    @JvmField val itemSpacingLarge = context.resources.getDimensionPixelOffset(R.dimen.size_space_16)

    /** Called for every item except [MoreCommentsViewHolder] rows. */
    abstract fun applyItemOffsets(
        outRect: Rect,
        holder: RecyclerView.ViewHolder,
        parent: RecyclerView,
        child: View,
        state: RecyclerView.State
    )

    final override fun getItemOffsets(
        outRect: Rect,
        child: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, child, parent, state)
        // A child view that has no view holder keeps the zero offsets.
        val holder = parent.findContainingViewHolder(child) ?: return
        // MoreCommentsViewHolder rows are never passed to applyItemOffsets.
        if (holder is MoreCommentsViewHolder) return
        applyItemOffsets(outRect, holder, parent, child, state)
    }
}
