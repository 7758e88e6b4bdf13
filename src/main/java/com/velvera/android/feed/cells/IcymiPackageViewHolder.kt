/*
 * Looks up the image, title and view-count views once per inflated cell_icymi_package_cell layout,
 * so bind can set them directly.
 */
package com.velvera.android.feed.cells

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class IcymiPackageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val imageView: ImageView = view.findViewById(R.id.image)
    val titleView: TextView = view.findViewById(R.id.title)
    val viewCountView: TextView = view.findViewById(R.id.view_count)
}
