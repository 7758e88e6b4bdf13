/*
 * Row holder for a MaterialCardView cell; it binds ShoppingQuizBinding once, at construction.
 */
package app.feed.cells

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import feed.cells.binding.ShoppingQuizBinding

class MaterialCardViewHolder(itemView: MaterialCardView) : RecyclerView.ViewHolder(itemView) {
    val binding = ShoppingQuizBinding.bind(itemView)
}
