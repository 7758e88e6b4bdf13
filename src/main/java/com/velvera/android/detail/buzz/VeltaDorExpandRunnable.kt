/*
 * Applies a full-screen request from a web embed to the holder at position. A maximize direction
 * sets the web view's height to the list's height, marks the holder loaded, stops any fling and
 * posts a VeltaDorScrollRunnable that pins the row to the top and then disables scrolling. Any
 * other direction restores WRAP_CONTENT, clears isLoaded and re-enables scrolling.
 */
package com.velvera.android.detail.buzz

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvera.android.detail.cells.EnhancedWebViewHolder
import com.velvera.android.detail.cells.webview.WebEmbedAction

class VeltaDorExpandRunnable(
    private val fragment: VeltaDorFragment,
    private val action: WebEmbedAction,
    private val position: Int
) : Runnable {

    override fun run() {
        // Throws ClassCastException for any action other than FullScreenAction.
        val data = (action as WebEmbedAction.FullScreenAction).data
        val layoutManager = fragment.recyclerView.layoutManager

        // Nothing happens unless the list uses ScrollToggleLayoutManager and the row is currently
        // laid out as an EnhancedWebViewHolder.
        if (layoutManager is VeltaDorFragment.ScrollToggleLayoutManager) {
            val view = fragment.recyclerView.findViewHolderForLayoutPosition(position)

            if (view is EnhancedWebViewHolder) {
                val max = data.direction == "maximize"
                val webView = view.webView

                if (max) {
                    // Stretch the embed to the list's height, then pin it to the top
                    val scrollHeight: Int = fragment.recyclerView.height
                    val params = webView.layoutParams as? ConstraintLayout.LayoutParams

                    params?.height = scrollHeight
                    webView.layoutParams = params

                    view.isLoaded = true

                    // Stop any fling so it cannot carry the list away from the row after the
                    // posted scroll pins it.
                    fragment.recyclerView.stopScroll()
                    fragment.recyclerView.post(
                        VeltaDorScrollRunnable(fragment, position, layoutManager)
                    )
                } else {
                    val params = webView.layoutParams as? ConstraintLayout.LayoutParams
                    params?.height = ViewGroup.LayoutParams.WRAP_CONTENT

                    webView.layoutParams = params
                    view.isLoaded = false

                    layoutManager.scrollingEnabled = true
                }
            }
        }
    }
}
