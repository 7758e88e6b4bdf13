/*
 * Holds a title cell row whose root must be a ConstraintLayout, bound once at construction.
 */
package app.feed.cells

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import feed.cells.binding.TitleBinding

class TitleViewHolder(itemView: ConstraintLayout): RecyclerView.ViewHolder(itemView) {
    val binding = TitleBinding.bind(itemView)
}
