/*
 * Fills a wishlist header with a count text built from the wishlist_saved_product string resource
 * and the model's savedItems. bindWithPayloads does not read the payloads: it runs bind and then
 * sets the count text itself.
 */
package com.velvera.android.feed.cells

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.feed.Presenter
import app.feed.cells.WishlistHeaderCellModel
import app.util.AndroidUtils.inflateView

class WishlistHeaderDelegate : Presenter<RecyclerView.ViewHolder, Any?>() {
    override fun bind(holder: RecyclerView.ViewHolder, content: Any?) {
        val vh = holder as WishlistHeaderViewHolder
        val model = content as WishlistHeaderCellModel? ?: return
        // savedItems is passed in its string form, so a count of 3 becomes the format argument
        // "3".
        vh.itemsText.text = vh.itemView.context.getString(
            R.string.wishlist_saved_product,
            model.savedItems.toString()
        )
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val vh = holder as WishlistHeaderViewHolder
    }

    override fun bindWithPayloads(holder: RecyclerView.ViewHolder, model: Any?, payloads: List<Any?>) {
        val vh = holder as WishlistHeaderViewHolder
        val content = model as WishlistHeaderCellModel?

        bind(vh, content)
        // Null content leaves the earlier text in place, since bind also returns early for null.
        content?.let {
            vh.itemsText.text = vh.itemView.context.getString(
                R.string.wishlist_saved_product,
                it.savedItems.toString()
            )
        }
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return WishlistHeaderViewHolder(inflateView(parent, R.layout.cell_wishlist_header))
    }
}
