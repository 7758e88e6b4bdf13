/*
 * Helpers that copy a RecyclerView's item decorations and scroll the list smoothly, either to
 * align an item at the start or back to the top.
 */
package app.ui3

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import kotlin.math.abs

/**
 * Returns a new list, so later changes to the view's decorations do not alter it.
 */
internal fun RecyclerView.getItemDecorations(): ArrayList<RecyclerView.ItemDecoration> {
    val decorations = ArrayList<RecyclerView.ItemDecoration>()
    val count = itemDecorationCount
    for (i in 0 until count) {
        val decoration = getItemDecorationAt(i)
        decorations.add(decoration)
    }
    return decorations
}

/**
 * Automatically scrolls to the desired position such that the first view is completely visible.
 */
internal fun RecyclerView.smoothScrollToPositionTop(position: Int) {
    // SNAP_TO_START lines up the target item's top or left edge with the list's; without a layout
    // manager nothing scrolls.
    val smoothScroller =
        object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }

            override fun getHorizontalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }
    smoothScroller.targetPosition = position
    layoutManager?.startSmoothScroll(smoothScroller)
}

fun RecyclerView.scrollToTopAnimated() {
    stopScroll()

    val layoutManager = layoutManager
    // The jump window is two-thirds of the view height, with the division done first: a 900 px
    // height gives 900 / 3 * 2 = 600.
    val windowSize = height / 3 * 2
    val windowOffset = -windowSize
    val position = 0
    val currentPosition = computeVerticalScrollOffset()
    // Past the window, for example a 2000 px offset with a 600 px window, the list jumps to item 0
    // placed 600 px above the top and smooth-scrolls the rest of the way. Other layout managers
    // skip the jump. Within the window, the list scrolls back by the exact offset.
    if (currentPosition > abs(windowOffset)) {
        when (layoutManager) {
            is StaggeredGridLayoutManager -> {
                layoutManager.scrollToPositionWithOffset(position, windowOffset)
            }
            is LinearLayoutManager -> {
                layoutManager.scrollToPositionWithOffset(position, windowOffset)
            }
        }
        smoothScrollToPosition(0)
    } else {
        smoothScrollBy(0, -currentPosition)
    }
}
