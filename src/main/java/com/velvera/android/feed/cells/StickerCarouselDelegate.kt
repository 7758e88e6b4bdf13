/*
 * Carousel cell variant that draws a sticker over its items. createViewHolder builds the base
 * carousel and then adds a StickerDecoration. The decoration's offset is derived from the sticker
 * bitmap and from the spacing decoration that the base added. createItemAdapter passes the inner
 * RecyclerView's decorations to a WishlistCellFactory.
 */
package com.velvera.android.feed.cells

import app.feed.Presenter
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import extensions.dpToPx
import extensions.itemDecorations
import app.feed.cells.CarouselItemModel
import app.feed.cells.SpacingItemDecoration
import app.feed.cells.StickerCarouselCellModel
import app.feed.cells.WishlistCellFactory
import ui.StickerDecoration

class StickerCarouselDelegate : BaseCarouselDelegate<StickerCarouselCellModel>() {
    override fun createItemAdapter(holder: RecyclerCellViewHolder, model: StickerCarouselCellModel): Presenter<*, CarouselItemModel> {
        return WishlistCellFactory().apply {
            // items receives the holder's decorations as they are at bind time, which include the
            // spacing and sticker decorations added when the holder was created.
            items = holder.recyclerView.itemDecorations
        }
    }

    override fun createViewHolder(parentView: ViewGroup): RecyclerView.ViewHolder {
        val holder = createCarouselHolder(parentView)
        val recyclerView = holder.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)

        val context = recyclerView.context
        // first() throws if no SpacingItemDecoration is present, so this depends on
        // createCarouselHolder having added one.
        val spacingDecoration = recyclerView.itemDecorations.filterIsInstance<SpacingItemDecoration>().first()
        val stickerDecoration = StickerDecoration(recyclerView, R.drawable.sticker_omg)
        val bitmap = stickerDecoration.bitmap
        // The first value is minus (half the bitmap height, integer-divided, plus 1dp in px), and
        // the second is minus half the spacing. For example, a 40px bitmap, 1dp = 3px and 16px
        // spacing give Offset(-23, -8). A null bitmap gives -(0 + 3) = -3 for the first value.
        val offset = StickerDecoration.Offset(-((bitmap?.height ?: 0) / 2 + 1f.dpToPx(context).toInt()), -spacingDecoration.spacing / 2)
        // Only relayout when the sticker offset actually changes
        if (offset != stickerDecoration.offset) {
            stickerDecoration.offset = offset
            stickerDecoration.recyclerView.requestLayout()
        }
        recyclerView.addItemDecoration(stickerDecoration)
        return holder
    }
}
