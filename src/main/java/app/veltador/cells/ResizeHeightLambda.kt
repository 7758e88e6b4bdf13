/*
 * Resizes a cell's web view when content reports a new height in dp. It converts the height to
 * pixels with the screen density and writes it into the view's layout params.
 */
package app.veltador.cells

import android.view.ViewGroup
import com.velvera.android.detail.cells.EnhancedWebViewHolder
import com.velvera.android.detail.cells.WebEmbedAdapter

class ResizeHeightLambda(
    private val cell: EnhancedWebViewHolder,
    callbacks: WebEmbedAdapter,
    private val state: SelectionState,
) : Function2<Int, Int, Unit> {
    override fun invoke(
        cachedWebSrcHash: Int,
        newHeightDp: Int,
    ) {
        // Height updates are ignored while expanded
        if (state.expanded) return
        val webView = cell.webView
        val scale = webView.resources.displayMetrics.density
        // Truncates toward zero; at density 2.75 a 300 dp height gives 825 px.
        val newHeightPx = (newHeightDp * scale).toInt()
        val layoutParams = webView.layoutParams
        // Skips the change when the view has no layout params, the height is already the same or
        // the cell is marked loaded.
        if (layoutParams != null && layoutParams.height != newHeightPx && !cell.isLoaded) {
            // A zero height switches the view to WRAP_CONTENT instead of collapsing it.
            layoutParams.height = if (newHeightPx == 0) ViewGroup.LayoutParams.WRAP_CONTENT else newHeightPx
            // Assigning the params back makes the view lay itself out again.
            webView.layoutParams = layoutParams
        }
    }
}
