/*
 * Adapts two optional lambdas to PresenterListener: onBind runs bindAction and onBindPayload runs
 * payloadAction, and each is skipped when the lambda or the item is null.
 */
package app.feed

import androidx.recyclerview.widget.RecyclerView

class PresenterCallbacks<V : RecyclerView.ViewHolder, M>(
    private val bindAction: ((V, M) -> Unit)?,
    private val payloadAction: ((V, M) -> Unit)?
) : PresenterListener<V, M> {

    @Suppress("UNCHECKED_CAST")
    override fun onBind(holder: RecyclerView.ViewHolder, item: Any?) {
        item?.let { bindAction?.invoke(holder as V, it as M) }
    }

    override fun onBindPayload(holder: V, item: M) {
        item?.let { payloadAction?.invoke(holder, it as M) }
    }

}
