/*
 * Looks up the package row's title, description, link text, ctaCarrot image and divider once, when
 * the holder is made, so each bind reuses them; the nested list's id goes to ItemViewHolder.
 */
package com.velvera.android.feed.cells

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import app.ui.holder.ItemViewHolder

@StabilityInferred(parameters = 0)
class PackageCellHolder(itemView: View) : ItemViewHolder(itemView, R.id.recycler_view) {
    val description : TextView = itemView.findViewById(R.id.description)
    val title : TextView = itemView.findViewById(R.id.title)
    val cta : TextView = itemView.findViewById(R.id.cta)
    val ctaCarrot : ImageView = itemView.findViewById(R.id.cta_carrot)
    val divider : View = itemView.findViewById(R.id.divider)
}
