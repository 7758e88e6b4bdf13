/*
 * Looks up the quiz, image, rank and title views once per inflated cell_trending layout, so
 * TrendingCellDelegate.bind can set them directly.
 */
package com.velvera.android.feed.cells

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class TrendingViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {
    val quizView: TextView = view.findViewById(
        R.id.quiz
    )
    val imageView: ImageView = view.findViewById(R.id.image)
    val rankView: TextView = view.findViewById(R.id.rank)
    val titleView: TextView = view.findViewById(R.id.title)
}
