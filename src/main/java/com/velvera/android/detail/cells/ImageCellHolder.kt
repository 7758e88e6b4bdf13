package com.velvera.android.detail.cells

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.velvera.android.detail.cells.view.RevealView

/**
 * Holder of the image cell (res/layout/cell_image.xml): one image, its share button, the overlay
 * that hides sensitive images until tapped, and the container an inline video plays in.
 */
class ImageCellHolder(view: View) : ImageCellViewHolder(view) {

    enum class RevealState { HIDDEN, REVEALED }

    val headerView: TextView get() = header
    val attributionView: TextView get() = attribution
    val imageView: ImageView = view.findViewById(R.id.image)
    val shareView: ImageView = view.findViewById(R.id.share)
    val revealView: RevealView = view.findViewById(R.id.reveal)
    val videoContainer: FrameLayout = view.findViewById(R.id.video_container)

    override fun findImageViews(view: View): List<ImageView> = listOf(view.findViewById(R.id.image))

    /** A hidden image is covered by the overlay; a revealed one shows through. */
    fun setRevealState(state: RevealState) {
        revealView.visibility = if (state == RevealState.HIDDEN) View.VISIBLE else View.GONE
    }

    /** Side margins of the cell's content, in pixels. */
    fun setMargins(left: Int, right: Int) {
        leftMarginGuideline.setGuidelineBegin(left)
        rightMarginGuideline.setGuidelineEnd(right)
    }
}
