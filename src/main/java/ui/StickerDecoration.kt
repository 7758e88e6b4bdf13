package ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the sticker [drawableRes] over the top-left corner of the first item of [recyclerView],
 * moved by [offset]. A sticker raised above its item (negative [Offset.top]) gets room above every
 * item of the row, so it is not cut off.
 */
class StickerDecoration(val recyclerView: RecyclerView, @DrawableRes drawableRes: Int) : RecyclerView.ItemDecoration() {

    /** The sticker art, null when the drawable can't be loaded. */
    val bitmap: Bitmap? = ContextCompat.getDrawable(recyclerView.context, drawableRes)?.toBitmap()

    var offset: Offset = Offset(0, 0)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = maxOf(0, -offset.top)
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val sticker = bitmap ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) == 0) {
                canvas.drawBitmap(sticker, (child.left + offset.left).toFloat(), (child.top + offset.top).toFloat(), null)
            }
        }
    }

    /** The sticker's shift from the first item's top-left corner, in pixels. */
    data class Offset(val top: Int, val left: Int)
}
