/*
 * Adds a thumbnail ImageView to the related-content text holder's views.
 */
package com.velvera.android.detail.cells

import android.view.View
import android.widget.ImageView

class YouTubeViewHolder(view: View) : RelatedContentTextHolder(view) {
    val thumbnail: ImageView = view.findViewById(R.id.thumbnail)
}
