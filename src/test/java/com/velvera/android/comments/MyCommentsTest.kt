package com.velvera.android.comments

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import apiconfig.ServerSettings
import app.tabs.ListKind
import com.velvera.android.AppContainer
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.R
import com.velvera.android.home.feed.FeedActivity
import com.velvera.services.models.comments.CommentPost
import comments.CommentsRepository
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Job 6, "my comments": the signed-in user's list of their comments, opened as its own feed, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class MyCommentsTest {
    companion object {
        lateinit var server: StubServer
        @BeforeClass @JvmStatic fun start() {
            server = StubServer.start(File("stubs/data")); System.setProperty(ServerSettings.PROPERTY, server.baseUrl)
        }
        @AfterClass @JvmStatic fun stop() { server.stop(); System.clearProperty(ServerSettings.PROPERTY) }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test fun listsTheSignedInUsersComments() {
        val app = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()
        // "my comments" lists a comment of a user who has an avatar
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl + "user-settings-api/v1/user-profile").header("X-User-ID", "501")
            .post("""{"image":"http://example.com/me.png"}""".toRequestBody("application/json".toMediaType())).build()).execute().close()
        val api = CommentsRepository().api
        api.postComment("501", CommentPost(1001, 501, 0, "on the article")).execute()
        api.postComment("502", CommentPost(1001, 502, 0, "someone else's")).execute()
        runBlocking { AppContainer.instance.authManager.signInWithEmail("reader@example.com", "reader-pass") }

        val activity = Robolectric.buildActivity(FeedActivity::class.java,
            FeedActivity.Builder().setKind(ListKind.MY_COMMENTS).createIntent(app)).setup().get()
        val root = activity.findViewById<View>(R.id.fragment_container)
        val deadline = System.currentTimeMillis() + 10_000
        while ("on the article" !in texts(root) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        val shown = texts(root)
        AppContainer.instance.authManager.logout()
        assertEquals(listOf(true, false), listOf("on the article" in shown, "someone else's" in shown))
    }
}
