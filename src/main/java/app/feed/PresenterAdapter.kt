/*
 * Drives a RecyclerView by delegating each adapter callback to a Presenter that the selector looks
 * up by view type, so subclasses supply only getItem and getItemCount. The type that
 * getItemViewType obtains for an item later picks the presenter that creates, binds, recycles and
 * sees attachment of its holder. The selector must return a non-null presenter for every type it
 * hands out, or the casts throw.
 */
package app.feed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui3.setDebouncedClickListener

abstract class PresenterAdapter(private val presenterAdapter: app.feed.PresenterSelector) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The selector as its implementers name it (`PresenterAdapter.PresenterSelector`). */
    interface PresenterSelector : app.feed.PresenterSelector

    abstract fun getItem(position: Int): Any?

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val presenter = presenterAdapter.getPresenter(viewType) as Presenter<RecyclerView.ViewHolder, Any?>
        return presenter.createViewHolder(parent)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val viewType = holder.itemViewType
        val presenter = presenterAdapter.getPresenter(viewType) as Presenter<RecyclerView.ViewHolder, Any?>
        presenter.onViewRecycled(holder)
        super.onViewRecycled(holder)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // An attached holder may have no adapter position, in which case no item can be read and
        // the hook is skipped.
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        val presenter = presenterAdapter.getPresenter(holder.itemViewType) as Presenter<RecyclerView.ViewHolder, Any?>
        presenter.onViewAttached(holder, getItem(position))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindViewHolder(holder, position, null)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        bindViewHolder(holder, position, payloads)
    }

    fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any?>?) {
        val viewType = holder.itemViewType
        val presenter = presenterAdapter.getPresenter(viewType) as Presenter<RecyclerView.ViewHolder, Any?>
        val item = getItem(position)
        try {
            // Listeners are replaced on every bind, so a recycled holder reports the item it now
            // shows.
            holder.itemView.isClickable = true
            holder.itemView.setDebouncedClickListener(PresenterClickListener(presenter, holder, item))
            holder.itemView.isLongClickable = true
            holder.itemView.setOnLongClickListener(ItemLongClickListener(presenter, holder, item))
            // RecyclerView passes an empty list for a full rebind, so empty and null payloads both
            // go to bind.
            if ((payloads != null && payloads.isNotEmpty())) {
                presenter.bindWithPayloads(holder, item, payloads)
            } else {
                presenter.bind(holder, item)
            }
        } catch (e: ClassCastException) {
            if (item != null) {
                throw RuntimeException(
                    "Make sure that the presenter ${presenter.javaClass.simpleName} supports " +
                            "binding model of type ${item.javaClass.simpleName}", e
                )
            } else {
                e.printStackTrace()
                throw e
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return presenterAdapter.getViewType(item)
    }
}
