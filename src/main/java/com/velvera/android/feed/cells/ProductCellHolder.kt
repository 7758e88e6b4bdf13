/*
 * Looks up a product row's image, title, retailer cost, retailer name and container once, at
 * construction. Each field is a non-null type, so a layout missing any of these ids fails when the
 * holder is created.
 */
package com.velvera.android.feed.cells

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

@StabilityInferred(parameters = 0)
class ProductCellHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val image : ImageView = itemView.findViewById(R.id.image)
    val title : TextView = itemView.findViewById(R.id.title)
    val retailerCost : TextView = itemView.findViewById(R.id.retailerCost)
    val retailerName : TextView = itemView.findViewById(R.id.retailerName)
    val container : ConstraintLayout = itemView.findViewById(R.id.container)
}
