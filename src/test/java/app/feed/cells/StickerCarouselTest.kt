/*
 * Binds one sticker carousel row, finds the single StickerDecoration on its inner RecyclerView,
 * and derives the raise from the decoration's top offset. The first card's top must then equal the
 * carousel's top padding plus that raise.
 */
package app.feed.cells

import stubserver.bareList
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.feed.ListPresenterAdapter
import com.velvera.android.feed.cells.RecyclerCellViewHolder
import com.velvera.android.feed.cells.StickerCarouselDelegate
import extensions.itemDecorations
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.StickerDecoration

/**
 * A sticker carousel of the feed draws its sticker raised over the first card, and its cards are
 * laid out below the raised part so it is not cut off.
 */
@RunWith(RobolectricTestRunner::class)
class StickerCarouselTest {

    @Test
    fun cardsMakeRoomForTheRaisedSticker() {
        val list = bareList()
        val row = StickerCarouselCellModel("s1", "Trending now", listOf(
            CarouselItemModel("a", "A", "first", "https://img/a.jpg"),
            CarouselItemModel("b", "B", "second", "https://img/b.jpg")))
        list.adapter = ListPresenterAdapter(listOf(row), StickerCarouselDelegate())
        shadowOf(Looper.getMainLooper()).idle()

        val carousel = (list.findViewHolderForAdapterPosition(0) as RecyclerCellViewHolder).recyclerView
        val sticker = carousel.itemDecorations.filterIsInstance<StickerDecoration>().single()
        val bitmap = sticker.bitmap
        assertNotNull(bitmap)
        // The top offset is negative for a raised sticker, so negating it gives the raise as a
        // positive pixel count.
        val raise = -sticker.offset.top
        // The raise is half the bitmap height plus 1dp truncated to whole pixels, for example a 48
        // px bitmap at density 2.0 gives 24 + 2 = 26.
        assertEquals(bitmap!!.height / 2 + (1f * list.resources.displayMetrics.density).toInt(), raise)
        val firstCard = carousel.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(carousel.paddingTop + raise, firstCard.top)
    }
}
