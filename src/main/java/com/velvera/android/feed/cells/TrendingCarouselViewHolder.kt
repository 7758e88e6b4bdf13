/*
 * Looks up the container, title and disclaimer views of a trending carousel cell once, and passes
 * the inner RecyclerView id to ItemViewHolder.
 */
package com.velvera.android.feed.cells

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.holder.ItemViewHolder

class TrendingCarouselViewHolder(view: View) : ItemViewHolder(view, R.id.recycler_view) {
    val carouselContainer: ConstraintLayout = itemView.findViewById(R.id.package_trending_carousel)
    val titleView: TextView = itemView.findViewById(R.id.title)
    val disclaimerView: TextView = itemView.findViewById(R.id.disclaimer)
}
