/*
 * Holds the title and author-and-date text views of a related-link card, looked up once.
 */
package com.velvera.android.detail.cells

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class RelatedLinkViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
  val titleView: TextView = view.findViewById(R.id.title)
  val authorAndDateView: TextView = view.findViewById(R.id.author_and_date)
}
