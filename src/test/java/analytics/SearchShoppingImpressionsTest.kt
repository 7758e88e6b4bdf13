/*
 * Checks which search lists produce product impressions and the position each reports. stateFor
 * fills a diff adapter with a cell, a package holding two cells, and another cell. It then wraps
 * the adapter in a SearchShoppingState for the given list kind.
 */
package analytics

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import app.analytics2.SearchShoppingState
import app.feed.ListPresenterDiffAdapter
import app.feed.SinglePresenterSelector
import app.feed.cells.ProductPackageGridCellModel
import app.feed.cells.ProductPackageModel
import app.feed4.FeedArgs
import app.feed4.FeedArgs2
import app.tabs.FeedType
import app.tabs.ListKind
import com.velvera.android.feed.cells.GridCellAdapter
import com.velvera.common.analytics.data.CalrolinFeedImpressionItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Shopping search results: product impressions carry the item's place among the list's products. */
@RunWith(RobolectricTestRunner::class)
class SearchShoppingImpressionsTest {

    /**
     * The title and URL are built from the id, so an impression's target shows which cell it came
     * from.
     */
    private fun cell(id: String) = ProductPackageGridCellModel(id, "t$id", "https://shop.example/$id", "", "shop", null)

    /**
     * Called after ListKind.SEARCH.args is set, so the state sees the feed type the test chose.
     */
    private fun stateFor(kind: ListKind): SearchShoppingState {
        val adapter = ListPresenterDiffAdapter(SinglePresenterSelector(GridCellAdapter()), SameItem)
        val pack = ProductPackageModel("p", arrayListOf(cell("b"), cell("c")))
        // Flattened, the products are a, b, c, d. Cell c is third, so its zero-based position is
        // 2.
        adapter.differ.submitList(listOf(cell("a"), pack, cell("d")))
        return SearchShoppingState(adapter, FeedArgs(Bundle()).apply { listKind = kind })
    }

    @Test
    fun shoppingSearchImpressionCountsPackageCells() {
        // The args live on the shared enum constant, so each test sets them before building its
        // state.
        ListKind.SEARCH.args = FeedArgs2().apply { metaFeedId = FeedType.SHOPPING.id }
        val item = stateFor(ListKind.SEARCH).searchResultsConfig.mapImpressions(cell("c"), "c", 0)!!
            .single() as CalrolinFeedImpressionItem
        assertEquals(2, item.itemData.position)
        assertEquals("https://shop.example/c", item.targetContentId)
        assertEquals("external_link", item.targetContentType)
    }

    @Test
    fun postsSearchAndOtherFeedsSendNone() {
        ListKind.SEARCH.args = FeedArgs2().apply { metaFeedId = FeedType.POSTS.id }
        assertNull(stateFor(ListKind.SEARCH).searchResultsConfig.mapImpressions(cell("c"), "c", 0))
        // The shopping list kind uses shoppingResultsConfig, which also yields null here.
        assertNull(stateFor(ListKind.SHOPPING).shoppingResultsConfig.mapImpressions(cell("a"), "a", 0))
    }

    /**
     * The differ compares items by equality, both for identity and for contents.
     */
    private object SameItem : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
        override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
    }
}
