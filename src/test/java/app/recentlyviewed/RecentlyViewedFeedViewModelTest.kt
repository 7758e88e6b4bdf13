package app.recentlyviewed

import org.junit.ClassRule
import stubserver.StubServerRule
import androidx.room.Room
import app.network3.CommentsEvent
import app.renrinix.RenriNixCallback
import com.velvera.android.AppContainer
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.feed.cells.GridCellModel
import com.velvera.data.common.database.ViewedBuzzEntity
import com.velvera.data.common.database.ViewedDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Recently viewed job: the posts the reader opened (stored by id only) come back from the server
 * stand-in's history as the list's cells, the newest first.
 */
@RunWith(RobolectricTestRunner::class)
class RecentlyViewedFeedViewModelTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    @Test
    fun openedPostsAreListedNewestFirst() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as BuzzFeedApplication
        val graph = AppContainer.instance
        val database = Room.inMemoryDatabaseBuilder(app, ViewedDatabase::class.java).allowMainThreadQueries().build()
        database.viewedBuzzDao().insert(ViewedBuzzEntity(id = "1001", timestamp = 1L))
        database.viewedBuzzDao().insert(ViewedBuzzEntity(id = "1002", timestamp = 2L))
        val model = RecentlyViewedFeedViewModel(app, RenriNixCallback(graph.apiClients.settingsApi, database), graph.authManager, null)

        model.loadFeed()

        assertEquals(CommentsEvent.CONTENT, model.loadStateFlow.value)
        assertEquals(listOf("1002", "1001"), model.feedItemsFlow.value.map { (it as GridCellModel).id })
        database.close()
    }
}
