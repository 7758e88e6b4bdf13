/*
 * Holds the grid card's views, each found once by id when the holder is built, so
 * GridCellAdapter.bind can set them without searching again.
 */
package com.velvera.android.feed.cells

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

public class GridCellViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    public val image: ImageView = view.findViewById(R.id.image)
    public val title: TextView = view.findViewById(R.id.title)
    /**
     * A ConstraintLayout Group, so setting its visibility applies to every view it references.
     */
    public val trendingGroup: Group = view.findViewById(R.id.trending)
    public val quizText: TextView = view.findViewById(R.id.quiz)
    public val sponsorImage: ImageView = view.findViewById(R.id.sponsor_image)
    public val sponsorName: TextView = view.findViewById(R.id.sponsor_name)
    public val sponsorGroup: Group = view.findViewById(R.id.sponsor)
}
