/*
 * Loads one feed page through the repository into an in-memory Room database, hands its grid cells
 * to a diff adapter on a bare RecyclerView, and drains the main looper so rows are bound before
 * the first row's title and the tracker's impression are checked. The tracker is attached to the
 * list before the cells are submitted, and checkImpressions runs only after the rows are laid out.
 */
package app.feed

import stubserver.feedRepository
import stubserver.bareList
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import app.feed.impression.ItemIdResolver
import app.feed.impression.ItemImpressionProvider
import app.feed.impression.RecyclerImpressionTracker
import app.model.FeedStyle
import com.velvera.android.feed.cells.GridCellAdapter
import com.velvera.android.feed.cells.GridCellModel
import com.velvera.common.analytics.data.CalrolinFeedImpressionItem
import com.velvera.data.common.database.ViewedDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.ClassRule
import stubserver.StubServerRule

/**
 * Feed cells job: a page of posts from the server stand-in is bound into the feed adapter's grid
 * cells, and the impression tracker records the cells on screen with their feed position.
 */
@RunWith(RobolectricTestRunner::class)
class FeedCellsTest {
    companion object {
        /**
         * Declared as a class rule, so the server is started once around the whole class rather
         * than once per test.
         */
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    private fun loadPosts(): List<GridCellModel> = runBlocking {
        // Allowing main-thread queries lets Room be used inside runBlocking on the test thread.
        val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ViewedDatabase::class.java)
            .allowMainThreadQueries().build()
        // Only GridCellModel items are kept, so posts[0] below is the first grid cell even if the
        // page opens with another kind of item.
        feedRepository(database).loadFeedPage("latest", "us", "en", "1", listOf(FeedStyle.LATEST), 0).items.filterIsInstance<GridCellModel>()
    }

    @Test
    fun pageOfPostsIsBoundAndImpressed() {
        val posts = loadPosts()
        val list = bareList()
        val adapter = ListPresenterDiffAdapter(SinglePresenterSelector(GridCellAdapter()), SameItem)
        list.adapter = adapter
        val tracker = RecyclerImpressionTracker(adapter, ItemIdResolver(adapter), ItemImpressionProvider(adapter))
        tracker.attachTo(list)

        adapter.differ.submitList(posts)
        // Idling the main looper runs the pending layout and binding, so a view holder exists at
        // position 0.
        shadowOf(Looper.getMainLooper()).idle()

        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(posts[0].title, first.findViewById<TextView>(com.velvera.android.R.id.title).text.toString())
        tracker.checkImpressions()
        // The cast assumes the tracker's first recorded impression is a feed impression item for
        // the first cell.
        val impression = tracker.impressions.first() as CalrolinFeedImpressionItem
        assertEquals(posts[0].id, impression.targetContentId)
        assertEquals(0, impression.itemData.position)
    }

    /**
     * Both callbacks fall back to equals, so a model whose contents changed is treated as a
     * different item rather than an updated one.
     */
    private object SameItem : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
        override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
    }
}
