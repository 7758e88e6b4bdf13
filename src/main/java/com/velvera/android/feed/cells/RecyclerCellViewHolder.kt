/*
 * Passes the recycler_view id to ItemViewHolder and keeps the cell's title TextView ready for
 * binding.
 */
package com.velvera.android.feed.cells

import android.view.View
import android.widget.TextView
import app.ui.holder.ItemViewHolder

class RecyclerCellViewHolder(view: View) : ItemViewHolder(view, R.id.recycler_view) {
    val titleView: TextView = view.findViewById(R.id.title)
}
