package app.faq

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.viewbinding.ExpandableCellBinding

/**
 * The view holder for expandable cells.
 *
 * Stores references to the cell's views by property name.
 */
class ExpandableCellViewHolder(
    binding: ExpandableCellBinding
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Read once from the binding. SectionClickListener toggles subtitle and arrow through these
     * fields.
     */
    @JvmField val layout: ConstraintLayout = binding.layout
    @JvmField val title = binding.title
    @JvmField val arrow = binding.arrow
    @JvmField val subtitle = binding.subtitle
}
