package com.velvera.android.detail.cells

import android.view.View
import android.widget.TextView
import app.ui.holder.ItemViewHolder

// Holds a title above a nested list of items
class TitleViewHolder(view: View) : ItemViewHolder(view, R.id.recycler_view) {
    val title: TextView = view.findViewById(R.id.title)
}
