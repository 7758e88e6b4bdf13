/*
 * Adds two links to user 501's wishlist through the container's repository. It then calls
 * addItemsById for 9001 and checks that only 9002 remains, both in the fetched feed and in the
 * rule's server state.
 */
package app.wishlist

import androidx.test.core.app.ApplicationProvider
import app.feed.cells.WishlistCellModel
import com.velvera.android.AppContainer
import com.velvera.android.BuzzFeedApplication
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.junit.ClassRule
import stubserver.StubServerRule

/** The wishlist through the graph's repository against the server stand-in: add, list, remove. */
@RunWith(RobolectricTestRunner::class)
class WishlistTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    /**
     * Keeps only the wishlist cells from the fetched feed and reduces them to a set of link ids,
     * so order and duplicates don't matter.
     */
    private fun listed(repo: WishlistRepository) = runBlocking {
        repo.fetchFeed("501", null).items.filterIsInstance<WishlistCellModel>().map { it.linkId }.toSet()
    }

    @Test fun addListRemove() = runBlocking {
        ApplicationProvider.getApplicationContext<BuzzFeedApplication>()
        val wishlist = AppContainer.instance.wishlistRepository
        assertTrue(wishlist.syncItems(listOf(9001, 9002), "501"))
        assertEquals(setOf(9001, 9002), listed(wishlist))

        // removal goes by the wishlist item ids the repository cached for the links
        assertTrue(wishlist.addItemsById("501", listOf(9001), UUID.randomUUID()))
        assertEquals(setOf(9002), listed(wishlist))
        // The server list is checked as well, which shows the change reached the server and not
        // only the cached feed.
        assertEquals(listOf(9002), server.state.wishlist.map { it.product.linkId })
    }
}
