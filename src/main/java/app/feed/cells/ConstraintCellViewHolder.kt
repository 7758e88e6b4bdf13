/*
 * Row holder for a ConstraintLayout cell; it binds DisclaimerBinding once, at construction, so
 * every later bind reuses it.
 */
package app.feed.cells

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import feed.cells.binding.DisclaimerBinding

class ConstraintCellViewHolder(itemView: ConstraintLayout) : RecyclerView.ViewHolder(itemView) {
    val binding = DisclaimerBinding.bind(itemView)
}
