/*
 * Base holder for image cells that gets its ImageViews from the findImageViews subclass hook and
 * looks up the left and right margin guidelines in the layout.
 */
package com.velvera.android.detail.cells

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.Guideline

abstract class ImageCellViewHolder(view: View) : RelatedContentActionsHolder(view) {
    /**
     * The list of imageViews in the image cell
     */
    val imageViews: List<ImageView> = findImageViews(view)

    val leftMarginGuideline: Guideline = view.findViewById(R.id.left_margin_guideline)

    val rightMarginGuideline: Guideline = view.findViewById(R.id.right_margin_guideline)


    abstract fun findImageViews(view: View): List<ImageView>
}
