/*
 * Gives LatestFeedResult a one-shot flow of opened post ids together with a fixed cell list, then
 * takes its first emission and checks the viewed flags both at the top level and inside a package.
 */
package app.feed3

import app.feed.cells.PackageGridCellModel
import com.velvera.android.feed.cells.GridCellModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** The latest feed re-marks its cells when posts were opened, also the cells inside a package. */
class LatestFeedResultTest {
    private fun cell(id: String) = GridCellModel(id, "Post $id", false, "https://img/$id.jpg", false, false, null, null, null, null, null)

    @Test
    fun openedPostsComeBackViewed() = runBlocking {
        val items = listOf(cell("1"), cell("2"), PackageGridCellModel("p", "Package", listOf(cell("3"), cell("4")), null, null, null))

        // Ids 2 and 4 are opened: 2 is a top-level cell and 4 lives only inside package p, so each
        // level has exactly one cell expected to be viewed.
        val marked = LatestFeedResult(flowOf(listOf("2", "4")), items).first() as List<*>

        assertEquals(listOf(false, true), marked.take(2).map { (it as GridCellModel).viewed })
        assertEquals(listOf(false, true), (marked[2] as PackageGridCellModel).items.map { it.viewed })
    }
}
