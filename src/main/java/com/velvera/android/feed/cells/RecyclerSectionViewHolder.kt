/*
 * Holds a section's title and updated text views, and passes the recycler_view id on to
 * ItemViewHolder.
 */
package com.velvera.android.feed.cells

import android.view.View
import android.widget.TextView
import app.ui.holder.ItemViewHolder

public class RecyclerSectionViewHolder(view: View) : ItemViewHolder(view, R.id.recycler_view) {
    public val titleView: TextView = view.findViewById(R.id.title)
    public val updatedView: TextView = view.findViewById(R.id.updated)
}
