/*
 * Wraps a list cell's root layout, passing the nested list's id to ItemViewHolder and keeping a
 * view binding made from the same root.
 */
package com.velvera.android.feed.cells

import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import feed.cells.binding.FeedListBinding
import app.ui.holder.ItemViewHolder

@StabilityInferred(parameters = 0)
class RecyclerCellHolder(itemView: ConstraintLayout) : ItemViewHolder(itemView, R.id.recyclerView) {
    val binding = FeedListBinding.bind(itemView)
}
