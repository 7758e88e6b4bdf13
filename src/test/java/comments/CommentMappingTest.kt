/*
 * Builds CommentItemResponse objects with the item helper, which fixes every field except the id,
 * the children and the next-page URL. It then maps a one-page list with mapCommentsList as
 * top-level comments, not replies.
 */
package comments

import com.velvera.services.models.comments.CommentItemResponse
import com.velvera.services.models.comments.CommentsListResponse
import model.CommentCursor
import model.CommentModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** How a page of the comments API becomes the list's rows: bad items are dropped, and a reply page that goes on leaves a cursor. */
@RunWith(RobolectricTestRunner::class)
class CommentMappingTest {
    /**
     * Positional arguments for the shared author; only the full name is asserted.
     */
    private val author = CommentItemResponse.User("jane", 0, "Jane Doe", null, null, 502, null, null, null)

    private fun item(id: Long?, children: List<CommentItemResponse>? = null, next: String? = null) = CommentItemResponse(
        id, "buzz", "1001", 502, 0, "text $id", null, 0, 0, "published", "approved", "text", 1_700_000_000, null,
        author, children, next)

    @Test fun dropsBadItemsAndMarksWhereMoreRepliesStart() {
        // The item with a null id is dropped, leaving a single comment.
        val page = mapCommentsList(CommentsListResponse(3, null, null, listOf(
            item(1, children = listOf(item(2)), next = "http://host/comments-api/v1/comments?parent_id=1&start_id=3"),
            item(null),
        )), isReply = false)

        val comment = page.comments.single()
        assertEquals("Jane Doe", comment.authorFullName)
        assertEquals(true, (comment.children[0] as CommentModel).isReply)
        // The children list holds the reply first, then a cursor built from the next URL's
        // parent_id 1 and start_id 3.
        assertEquals(CommentCursor("1", "3"), comment.children[1])
    }
}
