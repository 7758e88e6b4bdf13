/*
 * Extends the text holder with four action views looked up once by id: an attribution label, a
 * shop button, a heart toggle and a wishlist button.
 */
package com.velvera.android.detail.cells

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.google.android.material.button.MaterialButton

abstract class RelatedContentActionsHolder(view: View) : RelatedContentTextHolder(view) {

    val attribution: TextView = view.findViewById(R.id.attribution)
    val shop: MaterialButton = view.findViewById(R.id.shop)
    val heart: ImageButton = view.findViewById(R.id.heart)
    val wishlist: MaterialButton = view.findViewById(R.id.wishlist)
}
