/*
 * Holds an article cell's image, title, description and container views, each found once by id
 * when the holder is created, so binding code can set them directly.
 */
package com.velvera.android.feed.cells

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ArticleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val imageView: ImageView = view.findViewById(R.id.image)
    val titleView: TextView = view.findViewById(R.id.title)
    val descriptionView: TextView = view.findViewById(R.id.description)
    val container: ViewGroup = view.findViewById(R.id.container)
}
