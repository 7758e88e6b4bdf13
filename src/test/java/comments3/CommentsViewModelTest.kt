/*
 * Builds the view model on a CommentsRepository, whose API client the tests also use directly to
 * seed comments, and on a user lambda that reads the mutable user field. The view model's
 * operations return coroutine Jobs. finish() pumps the main looper until a job completes, so
 * LiveData such as content, pages and errorMessage is set before the asserts. The stub server is
 * shared by the whole class, so each test works on its own contentId.
 */
package comments3

import org.junit.ClassRule
import stubserver.StubServerRule
import android.os.Looper
import app.cells.MyCommentsCellModel
import com.velvera.android.R
import com.velvera.services.models.comments.CommentPost
import comments.CommentsRepository
import comments.getMyComments
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import model.CommentModel
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The comments view model over the app's API clients from the graph, against the server stand-in
 * (users 501 and 502, post 1001).
 */
@RunWith(RobolectricTestRunner::class)
class CommentsViewModelTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    private val repository = CommentsRepository()
    private val api = repository.api
    private var user: String? = "501"
    /**
     * The lambda reads user each time it is called, so changing the field changes the acting user.
     */
    private val viewModel = CommentsViewModel(repository) { user }.apply { contentId = "1001" }

    /**
     * Alternates idling the main looper with 5 ms sleeps until the job completes, then idles once
     * more to deliver what completion posted. A null job gets just that one idle.
     */
    private fun Job?.finish() {
        while (this != null && !isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    // The tests share the server, so each works on its own post.
    private fun seed(userId: String, text: String, parent: Int = 0): Int =
        api.postComment(userId, CommentPost(viewModel.contentId!!.toInt(), userId.toInt(), parent, text)).execute().body()!!.id

    /**
     * Keeps only the CommentModel rows of content, which also include nested replies as rows, as
     * the first test shows.
     */
    private fun comments() = viewModel.content.value.orEmpty().filterIsInstance<CommentModel>()

    @Test fun listsPagesWithNestedRepliesAndRefreshes() {
        // Twelve top-level comments from user 502, plus one reply from 501 to the first of them.
        val first = seed("502", "comment 0")
        (1..11).forEach { seed("502", "comment $it") }
        seed("501", "a reply", parent = first)

        viewModel.reload().finish()
        // A page holds 10 top-level comments, and the next page brings the total to 12.
        assertEquals(10, viewModel.pages.value!!.comments.size)
        viewModel.loadNextPage().finish()
        assertEquals(12, viewModel.pages.value!!.comments.size)
        val parent = viewModel.pages.value!!.comments.single { it.id == first.toString() }
        assertEquals(listOf("a reply"), parent.children.map { (it as CommentModel).blurb })
        assertTrue(comments().any { it.isReply && it.blurb == "a reply" })
        // With everything loaded, loadNextPage starts no job and returns null.
        assertEquals(null, viewModel.loadNextPage())

        seed("502", "a new one")
        viewModel.reload().finish()
        assertEquals(10, viewModel.pages.value!!.comments.size)
        // Reload goes back to one page of 10, while count reports all 13 top-level comments.
        assertEquals(13, viewModel.pages.value!!.count)
    }

    @Test fun postsTextImageAndReplyButNotAnEmptyComment() {
        viewModel.contentId = "1002"
        viewModel.postComment("Hello there").finish()
        assertEquals("Hello there", viewModel.commentEvent.value!!.blurb)
        assertEquals(listOf("Hello there"), comments().map { it.blurb })

        viewModel.cameraImagePath = File.createTempFile("contrib", "-sm.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }.path
        // Empty text still posts, because an image path is set.
        viewModel.postComment("").finish()
        val picture = comments().first().pictureUrl!!
        // The picture URL serves back exactly the three bytes written to the file.
        OkHttpClient().newCall(Request.Builder().url(picture).build()).execute().use { assertEquals(listOf<Byte>(1, 2, 3), it.body!!.bytes().toList()) }

        // comments().last() is "Hello there", since the image comment sits first in the list.
        viewModel.postComment("My reply", parent = comments().last()).finish()
        assertEquals(listOf("My reply"), comments().single { it.blurb == "Hello there" }.children.map { (it as CommentModel).blurb })

        // Text of only spaces is rejected with the posting error, and the count stays at 3.
        viewModel.postComment("   ").finish()
        assertEquals(R.string.comments_error_posting, viewModel.errorMessage.value)
        assertEquals(3, comments().size)
    }

    @Test fun lovesFlagsEditsAndDeletesOnlyOwnComments() {
        viewModel.contentId = "1003"
        val other = seed("502", "not mine")
        val rude = seed("502", "rude")
        val mine = seed("501", "mine")
        viewModel.reload().finish()

        // addReaction is a suspend function, so it runs inside runBlocking instead of returning a
        // Job; reaction 1 shows as a love and 2 as a flag.
        runBlocking {
            viewModel.addReaction(comments().single { it.id == other.toString() }, 1)
            viewModel.addReaction(comments().single { it.id == rude.toString() }, 2)
        }
        // The love shows locally before any reload.
        assertTrue(comments().single { it.id == other.toString() }.isLoved)
        viewModel.reload().finish()
        comments().single { it.id == other.toString() }.let { assertTrue(it.isLoved); assertEquals(1, it.loveCount) }
        assertTrue(comments().single { it.id == rude.toString() }.isFlagged)

        runBlocking { viewModel.removeReaction(comments().single { it.id == other.toString() }, 1) }
        viewModel.reload().finish()
        comments().single { it.id == other.toString() }.let { assertFalse(it.isLoved); assertEquals(0, it.loveCount) }

        viewModel.editComment(comments().single { it.id == mine.toString() }, "mine, edited").finish()
        // Editing user 502's comment has no effect, as the reload after it shows.
        viewModel.editComment(comments().single { it.id == other.toString() }, "edited by someone else").finish()
        viewModel.reload().finish()
        assertTrue(comments().single { it.id == mine.toString() }.let { it.blurb == "mine, edited" && it.isEdited })
        assertEquals("not mine", comments().single { it.id == other.toString() }.blurb)

        // Deleting another user's comment leaves the list unchanged, newest first.
        viewModel.deleteComment(comments().single { it.id == other.toString() }).finish()
        assertEquals(listOf("mine, edited", "rude", "not mine"), comments().map { it.blurb })
        viewModel.deleteComment(comments().single { it.id == mine.toString() }).finish()
        assertEquals(listOf("rude", "not mine"), comments().map { it.blurb })
        viewModel.reload().finish()
        // The reload confirms that the deletion reached the server.
        assertEquals(listOf("rude", "not mine"), comments().map { it.blurb })
    }

    @Test fun myCommentsListTheUsersCommentsWithTheirPosts() {
        // The user needs an avatar for "my comments" to list a comment.
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl + "user-settings-api/v1/user-profile")
            .header("X-User-ID", "501")
            .post("""{"image":"http://example.com/me.png"}""".toRequestBody("application/json".toMediaType())).build())
            .execute().close()
        viewModel.contentId = "1007"
        seed("501", "on the article")
        seed("502", "someone else's")

        // Calls the repository directly, with no cursor, date order and user 501.
        val page = runBlocking { repository.getMyComments(null, CommentsRepository.SortOrder.DATE, "501") }

        val items = page.items.map { it as MyCommentsCellModel }
        // User 501's comments on other posts may also be listed, so the item is picked by post
        // 1007.
        val item = items.single { it.buzzId == "1007" }
        assertEquals("on the article", item.blurb)
        assertTrue(item.title.isNotEmpty())
        // The other user's comment on the same post is not listed.
        assertTrue(items.none { it.blurb == "someone else's" })
    }
}
