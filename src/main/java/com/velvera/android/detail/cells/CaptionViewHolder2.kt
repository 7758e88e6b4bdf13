/*
 * Extends the related-content text holder with a caption text view, which is looked up once at
 * construction.
 */
package com.velvera.android.detail.cells

import android.view.View
import android.widget.TextView

class CaptionViewHolder2(view: View) : RelatedContentTextHolder(view) {
    val captionView: TextView = view.findViewById(R.id.caption)
}
