/*
 * Spaces rows by view type in a grid list and, once a divider row type has been laid out, draws a
 * line divider under each visible child. getItemOffsets sets margins per view type, reading five
 * spacing dimensions on each call, and switches drawDivider on for types 14 and 21. onDrawOver
 * then draws the drawable across the parent's width, inside its padding.
 */
package app.feed4

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvera.android.R

class WishListDividerDecoration(private val context: Context) : RecyclerView.ItemDecoration() {
    /**
     * Loaded once in init from the wish-list divider resource.
     */
    private val divider: Drawable?

    // Set once a row type that is followed by a divider has been laid out.
    private var drawDivider = false
    /**
     * Only views under GridLayoutManager get offsets; view types not listed keep the zero offsets
     * the superclass sets.
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val viewHolder = parent.findContainingViewHolder(view) ?: return
        val sizeSpace4 = context.resources.getDimensionPixelOffset(R.dimen.size_space_4)
        val sizeSpace8 = context.resources.getDimensionPixelOffset(R.dimen.size_space_8)
        val sizeSpace12 = context.resources.getDimensionPixelOffset(R.dimen.size_space_12)
        val sizeSpace16 = context.resources.getDimensionPixelOffset(R.dimen.size_space_16)
        val sizeSpace24 = context.resources.getDimensionPixelOffset(R.dimen.size_space_24)
        val layoutParams = view.layoutParams
        if (layoutParams is GridLayoutManager.LayoutParams) {
            val horizontalIndex = layoutParams.spanIndex
            when (viewHolder.itemViewType) {
                1 -> {
                    // The two type-1 cells in a row each get half of size_space_4 on their inner
                    // side, so they meet at about size_space_4: 4px gives 2px + 2px, and 5px gives
                    // 2px + 2px through integer division.
                    if (horizontalIndex == 1) {
                        outRect.left = sizeSpace4 / 2
                        outRect.right = sizeSpace8
                    } else {
                        outRect.left = sizeSpace8
                        outRect.right = sizeSpace4 / 2
                    }
                    outRect.bottom = sizeSpace8
                }
                // Types 2, 3 and 22 get the same padding: size_space_24 above and below,
                // size_space_16 on each side.
                2, 3 -> {
                    outRect.top = sizeSpace24
                    outRect.bottom = sizeSpace24
                    outRect.left = sizeSpace16
                    outRect.right = sizeSpace16
                }
                4 -> outRect.bottom = sizeSpace8
                14 -> {
                    outRect.bottom = sizeSpace4 / 2
                    // Once set, drawDivider stays true for the life of this decoration.
                    drawDivider = true
                }
                15 -> outRect.bottom = sizeSpace12
                21 -> {
                    outRect.bottom = sizeSpace4 / 2
                    drawDivider = true
                }
                22 -> {
                    outRect.top = sizeSpace24
                    outRect.bottom = sizeSpace24
                    outRect.left = sizeSpace16
                    outRect.right = sizeSpace16
                }
            }
        }
    }

    // Draws the divider drawable right below every visible child.
    override fun onDrawOver(canvas: Canvas, parent: RecyclerView) {
        if (drawDivider) {
            val left = parent.paddingLeft
            val right = parent.width - parent.paddingRight
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val params = child.layoutParams as RecyclerView.LayoutParams
                // The divider starts at the child's bottom plus its bottom margin and is as tall
                // as the drawable's intrinsic height.
                val top = child.bottom + params.bottomMargin
                divider!!.setBounds(left, top, right, top + divider.intrinsicHeight)
                divider.draw(canvas)
            }
        }
    }

    init {
        divider = ContextCompat.getDrawable(context, R.drawable.wish_list_line_divider)
    }
}
