/*
 * Keeps the header's root view and its items count text, which WishlistHeaderDelegate writes on
 * every bind.
 */
package com.velvera.android.feed.cells

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class WishlistHeaderViewHolder(
    val view: View
) : RecyclerView.ViewHolder(view) {
    val itemsText: TextView = view.findViewById(R.id.items)
}
