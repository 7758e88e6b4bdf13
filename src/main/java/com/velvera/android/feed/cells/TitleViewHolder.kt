/*
 * Holds a title-only cell's TextView, found once by id when the holder is created.
 */
package com.velvera.android.feed.cells

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val titleView: TextView = view.findViewById(R.id.title)
}
