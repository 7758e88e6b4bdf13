/*
 * Holder for a related-content text cell that also exposes its caption TextView.
 */
package com.velvera.android.detail.cells

import android.view.View
import android.widget.TextView

class CaptionViewHolder(view: View) : RelatedContentTextHolder(view) {
    val caption: TextView = view.findViewById(R.id.caption)
}
