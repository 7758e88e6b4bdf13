/*
 * Holds a video cell's thumbnail, title, duration and its show image, title and group, each found
 * once at construction; VideoCellDelegate toggles showGroup, a ConstraintLayout Group whose
 * visibility applies to the views it references.
 */
package com.velvera.android.feed.cells

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

class VideoCellViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val thumbnail: ImageView = view.findViewById(R.id.image)
    val title: TextView = view.findViewById(R.id.title)
    val duration: TextView = view.findViewById(R.id.duration)
    val showImage: ImageView = view.findViewById(R.id.show_image)
    val showTitle: TextView = view.findViewById(R.id.show_title)
    val showGroup: Group = view.findViewById(R.id.show)
}
