/*
 * View holder for a carousel card that builds a SponsoredCardBinding over its card view, giving
 * delegates direct access to child views.
 */
package app.feed.cells

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.card.MaterialCardView

import feed.cells.binding.SponsoredCardBinding

class CollectionsCarouselItemViewHolder(view: MaterialCardView) : RecyclerView.ViewHolder(view) {

    val binding = SponsoredCardBinding.bind(view)
}
