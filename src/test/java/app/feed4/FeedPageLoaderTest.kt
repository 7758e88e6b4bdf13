package app.feed4

import org.junit.ClassRule
import stubserver.StubServerRule
import androidx.room.Room
import app.feed3.LaunchPing
import app.paging.NoMorePagesException
import app.tabs.ListKind
import com.velvera.android.AppContainer
import com.velvera.android.BuzzFeedApplication
import com.velvera.data.common.database.ViewedDatabase
import comments.CommentsRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import userprefs.ShowShoppingCellTooltip

/**
 * Feed paging against the server stand-in: the first load asks for page 1, the page's next link
 * gives the following page number, and after the last page further loads are refused.
 */
@RunWith(RobolectricTestRunner::class)
class FeedPageLoaderTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    @Test
    fun latestFeedPagesUntilTheLastPage() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as BuzzFeedApplication
        val graph = AppContainer.instance
        val clients = graph.apiClients
        val database = Room.inMemoryDatabaseBuilder(app, ViewedDatabase::class.java).allowMainThreadQueries().build()
        val repository = LaunchPing(
            context = app, api = clients.productApi, userApi = clients.userApi, searchApi = clients.profileApi,
            viewedDatabase = database, showShoppingCellTooltip = ShowShoppingCellTooltip(app),
            useFeaturedStories = false, enableFeaturedStoriesVerticalScroll = { false },
            enableIcymiFeaturedStories = { false }, enableGiftGuide = { false }, enableTrending = { false },
            icymiPreference = null, identifier = "",
        )
        val loader = FeedPageLoader(app, repository, graph.bookmarkRepository, graph.authManager, graph.wishlistRepository, CommentsRepository(), graph.edition)
        val args = FeedArgs().apply { feed = ListKind.LATEST }

        val first = loader.loadNextPage(args, 0)
        assertNotNull(first.url)
        assertEquals(2, loader.nextPage)

        val second = loader.loadNextPage(args, first.items.size - 1)
        assertNull(second.url)
        assertFalse(loader.hasMore)
        assertEquals(false, second.items.isEmpty())
        assertEquals(true, runCatching { loader.loadNextPage(args, 0) }.exceptionOrNull() is NoMorePagesException)
        database.close()
    }
}
