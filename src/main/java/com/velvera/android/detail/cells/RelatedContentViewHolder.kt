/*
 * Holds a related-content card's title and image views, both looked up once when the holder is
 * built.
 */
package com.velvera.android.detail.cells

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class RelatedContentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = view.findViewById(R.id.title)
    val imageView: ImageView = view.findViewById(R.id.image)
}
