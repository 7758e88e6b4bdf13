/*
 * View holder for a product card that keeps a ProductCardBinding over its card view for direct
 * access to child views.
 */
package app.feed.cells

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.card.MaterialCardView

import feed.cells.binding.ProductCardBinding

class ProductCardViewHolder(view: MaterialCardView) : RecyclerView.ViewHolder(view) {

    val binding = ProductCardBinding.bind(view)
}
