/*
 * Binds two carousel rows through one HorizontalFeedCellPresenter, clicks the second card in the
 * second row's inner RecyclerView, and reads the event collected from the presenter's dispatcher.
 * The looper is idled after binding, so both rows and their inner carousels are laid out, and
 * idled again after the click, so the dispatched event reaches the subscriber.
 */
package app.feed.cells

import stubserver.bareList
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.feed.ListPresenterAdapter
import app.payloads.PayloadItem
import com.velvera.android.feed.cells.RecyclerCellViewHolder
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.SubunitData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A tap on a collection inside a collections carousel reaches the feed's stream tagged with the
 * carousel row's position, the collection's place in the row and the collection subunit.
 */
@RunWith(RobolectricTestRunner::class)
class CollectionsCarouselTest {

    @Test
    fun collectionTapCarriesRowAndItemPositions() {
        val list = bareList()
        val presenter = HorizontalFeedCellPresenter()
        val events = mutableListOf<Any?>()
        // The subscription is made before binding, so single() below also checks that binding
        // itself dispatched nothing.
        presenter.dispatcher.subscribe { events += it }
        fun row(id: String) = CollectionsCarouselCellModel(id, "Collections $id", listOf(
            CarouselItemModel("$id-a", "A", "first", "https://img/a.jpg"),
            CarouselItemModel("$id-b", "B", "second", "https://img/b.jpg")))
        list.adapter = ListPresenterAdapter(listOf(row("r0"), row("r1")), presenter)
        shadowOf(Looper.getMainLooper()).idle()

        val carousel = (list.findViewHolderForAdapterPosition(1) as RecyclerCellViewHolder).recyclerView
        carousel.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val tap = events.single() as PayloadItem
        assertEquals("r1-b", tap.url)
        // Row r1 sits at outer position 1 and card r1-b at inner position 1, which is where both
        // 1s in the expected ItemData come from.
        assertEquals(ItemData(com.velvera.common.analytics.data.ItemType.card, "r1-b", 1, 1), tap.get(ItemData::class.java))
        assertEquals(SubunitData("collection", "package"), tap.get(SubunitData::class.java))
    }
}
