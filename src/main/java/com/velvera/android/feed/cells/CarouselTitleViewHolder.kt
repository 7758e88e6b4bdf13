/*
 * Holder that exposes a carousel cell's title view and passes R.id.recycler_view to
 * ItemViewHolder.
 */
package com.velvera.android.feed.cells

import android.view.View
import android.widget.TextView
import app.ui.holder.ItemViewHolder

class CarouselTitleViewHolder(view: View) : ItemViewHolder(view, R.id.recycler_view) {
    val titleView: TextView = view.findViewById(R.id.title)
}
