/*
 * Holds a shop feed cell's image, status text and button, each found once by id. @JvmField lets
 * Java code read them as plain fields, and the root stays reachable as view.
 */
package com.velvera.android.feed.cells

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

public class ShopFeedViewHolder(public val view: View) : RecyclerView.ViewHolder(view) {
    @JvmField public val baggyImage: ImageView = view.findViewById(R.id.baggy)
    @JvmField public val statusText: TextView = view.findViewById(R.id.status)
    @JvmField public val shopFeedButton: Button = view.findViewById(R.id.shopFeedButton)
}
