package ui

import android.view.View
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps a horizontal carousel so that an item starts [spacing] pixels after the list's start
 * padding, in line with the gaps the carousel's spacing decoration leaves.
 */
class CarouselSnapHelper : LinearSnapHelper() {
    var spacing: Int = 0

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            out[0] = layoutManager.getDecoratedLeft(targetView) - layoutManager.paddingLeft - spacing
        }
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (!layoutManager.canScrollHorizontally()) return super.findSnapView(layoutManager)
        val start = layoutManager.paddingLeft + spacing
        return (0 until layoutManager.childCount).mapNotNull { layoutManager.getChildAt(it) }
            .minByOrNull { Math.abs(layoutManager.getDecoratedLeft(it) - start) }
    }
}
