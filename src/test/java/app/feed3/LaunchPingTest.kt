package app.feed3

import org.junit.ClassRule
import stubserver.StubServerRule
import androidx.room.Room
import app.feed.cells.SplashCellModel
import app.model.FeedStyle
import com.velvera.android.AppContainer
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.feed.cells.GridCellModel
import com.velvera.data.common.database.ViewedBuzzEntity
import com.velvera.data.common.database.ViewedDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import userprefs.ShowShoppingCellTooltip

/**
 * The feed repository against the server stand-in: a latest-feed page opens with a splash, and
 * the posts the reader already opened come marked viewed.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchPingTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    @Test
    fun latestPageStartsWithSplashAndMarksViewedPosts() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as BuzzFeedApplication
        val clients = AppContainer.instance.apiClients
        val database = Room.inMemoryDatabaseBuilder(app, ViewedDatabase::class.java).allowMainThreadQueries().build()
        database.viewedBuzzDao().insert(ViewedBuzzEntity(id = "1002", timestamp = 1L))
        val repository = LaunchPing(
            context = app, api = clients.productApi, userApi = clients.userApi, searchApi = clients.profileApi,
            viewedDatabase = database, showShoppingCellTooltip = ShowShoppingCellTooltip(app),
            useFeaturedStories = false, enableFeaturedStoriesVerticalScroll = { false },
            enableIcymiFeaturedStories = { false }, enableGiftGuide = { false }, enableTrending = { false },
            icymiPreference = null, identifier = "",
        )

        val page = repository.loadFeedPage("latest", "us", "en", "1", listOf(FeedStyle.LATEST), 0)

        val splash = page.items.first() as SplashCellModel
        val cells = page.items.drop(1).filterIsInstance<GridCellModel>()
        assertFalse(cells.any { it.id == splash.id })
        assertTrue(cells.single { it.id == "1002" }.viewed)
        assertEquals(listOf(false), cells.filter { it.id != "1002" }.map { it.viewed }.distinct())
        database.close()
    }
}
