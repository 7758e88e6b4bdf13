/*
 * Scrolls the list so the given position sits flush at the top, using an offset of 0 where the
 * layout manager supports it, then turns off scrolling through the given
 * ScrollToggleLayoutManager.
 */
package com.velvera.android.detail.buzz

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class VeltaDorScrollRunnable(
    private val fragment: VeltaDorFragment,
    private val position: Int,
    private val layoutManager: VeltaDorFragment.ScrollToggleLayoutManager
) : Runnable {

    override fun run() {
        val view = fragment.recyclerView
        val manager = view.layoutManager

        when (manager) {
            is LinearLayoutManager -> manager.scrollToPositionWithOffset(position, 0)
            is StaggeredGridLayoutManager -> manager.scrollToPositionWithOffset(position, 0)
            else -> view.scrollToPosition(position)
        }

        layoutManager.scrollingEnabled = false
    }
}
