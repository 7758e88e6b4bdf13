/*
 * Forwards a web embed action, with the selection state and the cell's current layout position, to
 * the adapter's webViewFactory callback.
 */
package app.veltador.cells

import com.velvera.android.detail.cells.EnhancedWebViewHolder
import com.velvera.android.detail.cells.WebEmbedAdapter
import com.velvera.android.detail.cells.webview.WebEmbedAction

class WebViewActionLambda(
    private val cell: EnhancedWebViewHolder,
    private val callbacks: WebEmbedAdapter,
    private val state: SelectionState,
) : Function1<WebEmbedAction, Unit> {
    override fun invoke(onClickAction: WebEmbedAction) {
        // layoutPosition is read at tap time, so it reflects where the cell sits now. A null
        // factory drops the action.
        callbacks.webViewFactory?.invoke(state, cell.layoutPosition, onClickAction)
    }
}
