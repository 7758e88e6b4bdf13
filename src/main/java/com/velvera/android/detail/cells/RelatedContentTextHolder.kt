/*
 * Base RecyclerView holder that looks up the header and description TextViews once, when the
 * holder is created.
 */
package com.velvera.android.detail.cells

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

abstract class RelatedContentTextHolder(view: View) : RecyclerView.ViewHolder(view) {
    val header: TextView = view.findViewById<TextView>(R.id.header)
    val description: TextView = view.findViewById<TextView>(R.id.description)
}
