/*
 * Holds the thumbnail image and title text of a package cell, looked up once when the holder is
 * built and filled by PackageCellDelegate.bind.
 */
package com.velvera.android.feed.cells

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class PackageCellViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val thumbnail: ImageView = view.findViewById(R.id.image)
    val title: TextView = view.findViewById(R.id.title)
}
