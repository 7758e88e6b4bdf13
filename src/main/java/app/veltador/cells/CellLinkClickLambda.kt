/*
 * Wraps a link tap in a web cell as a one-argument callback that reports the cell, the code 50002
 * and the tapped url.
 */
package app.veltador.cells

import com.velvera.android.detail.cells.EnhancedWebViewHolder
import com.velvera.android.detail.cells.WebEmbedAdapter

class CellLinkClickLambda(
    private val callbacks: WebEmbedAdapter,
    private val cell: EnhancedWebViewHolder,
) : Function1<String, Unit> {
    override fun invoke(url: String) {
        // Nothing happens when actionSource is null.
        callbacks.actionSource?.invoke(
            cell,
            50002,
            url,
        )
    }
}
