package comments3

import android.os.Looper
import api.CommentsApi
import api.ImageUploadApi
import api.RelatedContentApi
import app.cells.MyCommentsCellModel
import com.velvera.android.R
import com.velvera.services.models.comments.CommentPost
import comments.CommentsRepository
import comments.getMyComments
import converters.ConverterSetup
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import model.CommentModel
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.create
import stubserver.StubServer

/** The comments view model over the comments API, against the server stand-in (users 501 and 502, post 1001). */
@RunWith(RobolectricTestRunner::class)
class CommentsViewModelTest {
    private val server = StubServer.start(File("stubs/data"))
    private val retrofit = Retrofit.Builder().apply {
        ConverterSetup.install(this)
        client(OkHttpClient())
        baseUrl(server.baseUrl)
    }.build()
    private val api: CommentsApi = retrofit.create()
    private val repository = CommentsRepository(api, retrofit.create<RelatedContentApi>(), retrofit.create<ImageUploadApi>())
    private var user: String? = "501"
    private val viewModel = CommentsViewModel(repository) { user }.apply { contentId = "1001" }

    @After fun stop() = server.stop()

    private fun Job?.finish() {
        while (this != null && !isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun seed(userId: String, text: String, parent: Int = 0): Int =
        api.postComment(userId, CommentPost(1001, userId.toInt(), parent, text)).execute().body()!!.id

    private fun comments() = viewModel.content.value.orEmpty().filterIsInstance<CommentModel>()

    @Test fun listsPagesWithNestedRepliesAndRefreshes() {
        val first = seed("502", "comment 0")
        (1..11).forEach { seed("502", "comment $it") }
        seed("501", "a reply", parent = first)

        viewModel.reload().finish()
        assertEquals(10, viewModel.pages.value!!.comments.size)
        viewModel.loadNextPage().finish()
        assertEquals(12, viewModel.pages.value!!.comments.size)
        val parent = viewModel.pages.value!!.comments.single { it.id == first.toString() }
        assertEquals(listOf("a reply"), parent.children.map { (it as CommentModel).blurb })
        assertTrue(comments().any { it.isReply && it.blurb == "a reply" })
        assertEquals(null, viewModel.loadNextPage())

        seed("502", "a new one")
        viewModel.reload().finish()
        assertEquals(10, viewModel.pages.value!!.comments.size)
        assertEquals(13, viewModel.pages.value!!.count)
    }

    @Test fun postsTextImageAndReplyButNotAnEmptyComment() {
        viewModel.postComment("Hello there").finish()
        assertEquals("Hello there", viewModel.postedComment.value!!.blurb)
        assertEquals(listOf("Hello there"), comments().map { it.blurb })

        viewModel.cameraImagePath = File.createTempFile("contrib", "-sm.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }.path
        viewModel.postComment("").finish()
        val picture = comments().first().pictureUrl!!
        OkHttpClient().newCall(Request.Builder().url(picture).build()).execute().use { assertEquals(listOf<Byte>(1, 2, 3), it.body!!.bytes().toList()) }

        viewModel.postComment("My reply", parent = comments().last()).finish()
        assertEquals(listOf("My reply"), comments().single { it.blurb == "Hello there" }.children.map { (it as CommentModel).blurb })

        viewModel.postComment("   ").finish()
        assertEquals(R.string.comments_error_posting, viewModel.errorMessage.value)
        assertEquals(3, comments().size)
    }

    @Test fun lovesFlagsEditsAndDeletesOnlyOwnComments() {
        val other = seed("502", "not mine")
        val rude = seed("502", "rude")
        val mine = seed("501", "mine")
        viewModel.reload().finish()

        runBlocking {
            viewModel.addReaction(comments().single { it.id == other.toString() }, 1)
            viewModel.addReaction(comments().single { it.id == rude.toString() }, 2)
        }
        assertTrue(comments().single { it.id == other.toString() }.isLoved)
        viewModel.reload().finish()
        comments().single { it.id == other.toString() }.let { assertTrue(it.isLoved); assertEquals(1, it.loveCount) }
        assertTrue(comments().single { it.id == rude.toString() }.isFlagged)

        runBlocking { viewModel.removeReaction(comments().single { it.id == other.toString() }, 1) }
        viewModel.reload().finish()
        comments().single { it.id == other.toString() }.let { assertFalse(it.isLoved); assertEquals(0, it.loveCount) }

        viewModel.editComment(comments().single { it.id == mine.toString() }, "mine, edited").finish()
        viewModel.editComment(comments().single { it.id == other.toString() }, "edited by someone else").finish()
        viewModel.reload().finish()
        assertTrue(comments().single { it.id == mine.toString() }.let { it.blurb == "mine, edited" && it.isEdited })
        assertEquals("not mine", comments().single { it.id == other.toString() }.blurb)

        viewModel.deleteComment(comments().single { it.id == other.toString() }).finish()
        assertEquals(listOf("mine, edited", "rude", "not mine"), comments().map { it.blurb })
        viewModel.deleteComment(comments().single { it.id == mine.toString() }).finish()
        assertEquals(listOf("rude", "not mine"), comments().map { it.blurb })
        viewModel.reload().finish()
        assertEquals(listOf("rude", "not mine"), comments().map { it.blurb })
    }

    @Test fun myCommentsListTheUsersCommentsWithTheirPosts() {
        // The user needs an avatar for "my comments" to list a comment.
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl + "user-settings-api/v1/user-profile")
            .header("X-User-ID", "501")
            .post("""{"image":"http://example.com/me.png"}""".toRequestBody("application/json".toMediaType())).build())
            .execute().close()
        seed("501", "on the article")
        seed("502", "someone else's")

        val page = runBlocking { repository.getMyComments(null, CommentsRepository.SortOrder.DATE, "501") }

        val item = page.items.single() as MyCommentsCellModel
        assertEquals("on the article", item.blurb)
        assertEquals("1001", item.buzzId)
        assertTrue(item.title.isNotEmpty())
    }
}
