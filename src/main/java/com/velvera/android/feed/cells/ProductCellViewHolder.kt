/*
 * Holds a product cell's image, title, price, retailer, get-it button and more icon, each found
 * once at construction; a missing id throws NullPointerException there because every property is
 * declared non-null.
 */
package com.velvera.android.feed.cells

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class ProductCellViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    val productImage: ImageView = view.findViewById(R.id.product_image)
    val title : TextView = view.findViewById(R.id.title)
    val price : TextView = view.findViewById(R.id.price)
    val retailer : TextView = view.findViewById(R.id.retailer)
    val getItButton : Button = view.findViewById(R.id.get_it)
    val moreIcon : ImageView = view.findViewById(R.id.more)
}
