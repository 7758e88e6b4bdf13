/*
 * Caches five views of a ranked item row, each found once by id when the holder is built, so a
 * binder can fill them directly.
 */
package com.velvera.android.feed.cells

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

public class RankedItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    public val description: TextView = view.findViewById(R.id.description)
    public val image: ImageView = view.findViewById(R.id.image)
    public val rank: TextView = view.findViewById(R.id.rank)
    public val title: TextView = view.findViewById(R.id.title)
    public val quiz: TextView = view.findViewById(R.id.quiz)
}
