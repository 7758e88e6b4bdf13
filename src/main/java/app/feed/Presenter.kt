package app.feed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class Presenter<V : RecyclerView.ViewHolder, M : Any?> {

    var listener: PresenterListener<V, M>? = null

    abstract fun bind(holder: V, item: M)

    abstract fun createViewHolder(parent: ViewGroup): V

    /**
     * By default payloads are ignored and a full bind is done.
     */
    open fun bindWithPayloads(holder: V, item: M, payloads: List<Any?>) {
        bind(holder, item)
    }

    /**
     * Does nothing when no listener is set.
     */
    open fun bindItem(holder: V, item: M) {
        listener?.onBind(holder, item)
    }

    /**
     * Replaces any earlier listener. Either action may be null and is then skipped.
     */
    fun setCallbacks(block: ((V, M) -> Unit)?, payloadAction: ((V, M) -> Unit)?) {
        this.listener = PresenterCallbacks(block, payloadAction)
    }

    open fun onViewRecycled(holder: V) {

    }

    /**
     * Called each time the holder's view is attached to the window, with the item it shows.
     */
    open fun onViewAttached(holder: V, item: M) {
    }

}
