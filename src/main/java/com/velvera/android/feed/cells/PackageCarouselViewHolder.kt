/*
 * Holds a carousel cell's title text and call-to-action button, both found once at construction,
 * and passes the view and R.id.recycler_view on to ItemViewHolder.
 */
package com.velvera.android.feed.cells

import android.view.View
import android.widget.TextView

import app.ui.holder.ItemViewHolder
import com.velvera.android.feed.cells.views.PackageCtaButton

class PackageCarouselViewHolder(
    view: View
) : ItemViewHolder(view, R.id.recycler_view) {
    val title: TextView = view.findViewById(R.id.title)
    val ctaButton: PackageCtaButton = view.findViewById(R.id.cta)
}
