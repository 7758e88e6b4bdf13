package app.bookmark

import androidx.test.core.app.ApplicationProvider
import com.velvera.android.feed.cells.GridCellModel
import com.velvera.android.AppContainer
import com.velvera.android.BuzzFeedApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.junit.ClassRule
import stubserver.StubServerRule

/** Bookmarks through the graph's repository against the server stand-in: add, list, remove, sync. */
@RunWith(RobolectricTestRunner::class)
class BookmarksTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    @Test fun addListRemoveSync() = runBlocking {
        ApplicationProvider.getApplicationContext<BuzzFeedApplication>()
        val bookmarks = AppContainer.instance.bookmarkRepository
        bookmarks.sendAddIntention("501", "1001")
        bookmarks.sendAddIntention("501", "1003")
        // the actor takes intentions in order: the list fetched after the adds holds both, newest first
        val listed = bookmarks.fetchBookmarksForUser("501").items.map { (it as GridCellModel).id }
        assertEquals(listOf("1003", "1001"), listed)
        assertTrue(bookmarks.isBookmarked("1001"))

        bookmarks.sendRemoveIntention("501", "1001")
        assertEquals(listOf("1003"), bookmarks.fetchBookmarksForUser("501").items.map { (it as GridCellModel).id })
        assertFalse(bookmarks.isBookmarked("1001"))

        // sync replaces the local ids with the server's
        server.state.bookmarks.getOrPut("501") { mutableListOf() }.add("1002")
        assertEquals(BookmarkRepository.IntentionResult.Idle, bookmarks.syncBookmarks("501"))
        assertTrue(bookmarks.isBookmarked("1002") && bookmarks.isBookmarked("1003"))
    }
}
