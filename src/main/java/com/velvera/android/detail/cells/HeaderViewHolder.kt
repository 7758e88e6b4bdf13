/*
 * Looks up the header cell's views by id once, when the holder is created, so HeaderCellDelegate
 * can fill them on each bind.
 */
package com.velvera.android.detail.cells

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val titleView: TextView = view.findViewById(R.id.title)
    val descriptionView: TextView = view.findViewById(R.id.description)
    val publishedView: TextView = view.findViewById(R.id.published)
    val categoryView: TextView = view.findViewById(R.id.category)
    val updatedView: TextView = view.findViewById(R.id.updated)
    val authorAvatarView: ImageView = view.findViewById(R.id.author_avatar)
    val authorNameView: TextView = view.findViewById(R.id.author_name)
    val authorDescriptionView: TextView = view.findViewById(R.id.author_description)
    /**
     * Shown only for two or more bylines, in place of the avatar, name and description views.
     */
    val multipleAuthorsView: TextView = view.findViewById(R.id.multiple_authors)
}
