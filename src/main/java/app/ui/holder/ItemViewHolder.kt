/*
 * View holder that finds its nested RecyclerView by id, which must exist in itemView, and gets a
 * random UUID string per instance.
 */
package app.ui.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.util.UUID

open class ItemViewHolder(itemView: View, recyclerViewId: Int) : RecyclerView.ViewHolder(itemView) {
    val recyclerView: RecyclerView = itemView.findViewById(recyclerViewId)
    val uuid: String = UUID.randomUUID().toString()
}
