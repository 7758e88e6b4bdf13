/*
 * Builds the repository over an in-memory Room database for each test instance, and for paging
 * wraps it in a FeedPageLoader whose other collaborators come from AppContainer. The loader keeps
 * nextPage and hasMore between calls, so each paging test builds its own loader and calls
 * loadNextPage in sequence. The database is closed after every test.
 */
package app.feed4

import stubserver.feedRepository
import org.junit.ClassRule
import stubserver.StubServerRule
import androidx.room.Room
import app.feed.cells.SearchFeedHeaderModel
import app.feed.cells.SplashCellModel
import app.feed3.LaunchPing
import app.model.FeedStyle
import app.paging.NoMorePagesException
import app.search.ShoppingSearchRequest
import app.tabs.ListKind
import com.velvera.android.AppContainer
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.feed.cells.GridCellModel
import com.velvera.data.common.database.ViewedBuzzEntity
import com.velvera.data.common.database.ViewedDatabase
import comments.CommentsRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The feed repository (LaunchPing) and its paging against the server stand-in: a latest-feed page opens with a splash
 * and marks the posts the reader already opened; the first load asks for page 1, the page's next link gives the
 * following page number, and after the last page further loads are refused.
 */
@RunWith(RobolectricTestRunner::class)
class FeedPageLoaderTest {
    companion object {
        /**
         * As a class rule, the server is started once for all tests in this class.
         */
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    private val app = RuntimeEnvironment.getApplication() as BuzzFeedApplication
    /**
     * Main-thread queries are allowed so DAO calls can run inside runBlocking on the test thread.
     */
    private val database = Room.inMemoryDatabaseBuilder(app, ViewedDatabase::class.java).allowMainThreadQueries().build()
    private val repository = feedRepository(database)

    @After fun close() = database.close()

    @Test
    fun latestPageStartsWithSplashAndMarksViewedPosts() = runBlocking {
        // Post 1002 is recorded as opened before the load, so the page should return it marked
        // viewed; the timestamp plays no part in the checks.
        database.viewedBuzzDao().insert(ViewedBuzzEntity(id = "1002", timestamp = 1L))

        val page = repository.loadFeedPage("latest", "us", "en", "1", listOf(FeedStyle.LATEST), 0)

        val splash = page.items.first() as SplashCellModel
        val cells = page.items.drop(1).filterIsInstance<GridCellModel>()
        // The splash's own id must not show up again among the grid cells after it.
        assertFalse(cells.any { it.id == splash.id })
        assertTrue(cells.single { it.id == "1002" }.viewed)
        // distinct() collapses the remaining flags, so a list holding only false means every other
        // cell is unviewed.
        assertEquals(listOf(false), cells.filter { it.id != "1002" }.map { it.viewed }.distinct())
    }

    @Test
    fun shoppingSearchPageOpensWithItsHeader() = runBlocking {
        val page = repository.fetchShoppingPage(ShoppingSearchRequest("shop", "us", "en_US", 24, 0, listOf("amazon")), false)

        val header = page.items.first() as SearchFeedHeaderModel
        assertEquals("shop", header.query)
        // Exactly one header model is allowed on the whole page, and it must be the first item.
        assertEquals(1, page.items.count { it is SearchFeedHeaderModel })
    }

    @Test
    fun latestFeedPagesUntilTheLastPage() = runBlocking {
        val graph = AppContainer.instance
        val loader = FeedPageLoader(app, repository, graph.bookmarkRepository, graph.authManager, graph.wishlistRepository, CommentsRepository(), graph.edition)
        val args = FeedArgs().apply { feed = ListKind.LATEST }

        val first = loader.loadNextPage(args, 0)
        assertNotNull(first.url)
        // After the first load, nextPage is 2, which is taken from the page's next link.
        assertEquals(2, loader.nextPage)

        // The second argument passed here is the last index of the first page's items.
        val second = loader.loadNextPage(args, first.items.size - 1)
        // A null url marks the last page: hasMore turns false, and a third call throws
        // NoMorePagesException.
        assertNull(second.url)
        assertFalse(loader.hasMore)
        assertEquals(false, second.items.isEmpty())
        assertEquals(true, runCatching { loader.loadNextPage(args, 0) }.exceptionOrNull() is NoMorePagesException)
    }

    @Test
    fun aFailedLoadLeavesTheFeedLoadable() = runBlocking {
        val graph = AppContainer.instance
        val loader = FeedPageLoader(app, repository, graph.bookmarkRepository, graph.authManager, graph.wishlistRepository, CommentsRepository(), graph.edition)
        val args = FeedArgs().apply { feed = ListKind.MY_COMMENTS }

        // no one signed in: my comments need a user
        assertTrue(runCatching { loader.loadNextPage(args, 0) }.exceptionOrNull() is IllegalStateException)

        // Once signed in, the same loader returns an empty page instead of throwing, so the failed
        // first call left it still usable.
        graph.authManager.signInWithEmail("reader@example.com", "reader-pass")
        assertEquals(emptyList<Any>(), loader.loadNextPage(args, 0).items)
    }
}
