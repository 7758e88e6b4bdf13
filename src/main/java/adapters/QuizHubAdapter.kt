/*
 * Shows quiz hub cells in a RecyclerView list, diffing each submitted list with the given
 * callback; every cell is made and filled by the one Binder, whatever its item, so viewType goes
 * unused.
 */
package adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/** A list of quiz hub cells: [binder] makes and fills each cell. */
class QuizHubAdapter(private val binder: Binder, diffCallback: DiffUtil.ItemCallback<Any>) :
    ListAdapter<Any, RecyclerView.ViewHolder>(diffCallback) {

    interface Binder {
        fun create(parent: ViewGroup): RecyclerView.ViewHolder
        fun bind(holder: RecyclerView.ViewHolder, item: Any)
    }

    /**
     * Made public so code outside the adapter can read the item at a position.
     */
    public override fun getItem(position: Int): Any = super.getItem(position)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = binder.create(parent)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = binder.bind(holder, getItem(position))
}
