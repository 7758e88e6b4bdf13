/*
 * Holds a related-articles row's title view and the nested RecyclerView for its articles, both
 * looked up once at construction.
 */
package com.velvera.android.detail.cells

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class RelatedArticlesViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
    val titleView: TextView = rootView.findViewById(R.id.title)
    val articlesRecyclerView: RecyclerView = rootView.findViewById(R.id.articles_rv)
}
