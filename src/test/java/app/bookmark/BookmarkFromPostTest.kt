/*
 * Signs a reader in, opens the detail page of post 1001 and taps its bookmark menu item twice,
 * each time checking the bookmark list the rule's server holds for that user. Between the taps it
 * checks that the profile screen shows the post's title. Each step waits with settle for its
 * asynchronous result before asserting.
 */
package app.bookmark

import stubserver.postIntent
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.velvera.android.AppContainer
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.R
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.android.userprofile.UserProfileActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.texts
import org.junit.ClassRule
import stubserver.StubServerRule
import stubserver.settle

/** A post's bookmark button (detail page) adds it on the server; the profile's bookmarks tab lists it as a feed; a second tap removes it. */
@RunWith(RobolectricTestRunner::class)
class BookmarkFromPostTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    private val app get() = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()

    @Test fun bookmarkAPostListAndRemove() {
        runBlocking { AppContainer.instance.authManager.signInWithEmail("reader@example.com", "reader-pass") }
        val userId = AppContainer.instance.authManager.tokenStateView.replayCache.single().user!!.userId
        val post = postIntent("1001")
        val detail = Robolectric.buildActivity(DetailPageActivity::class.java, post).setup().get()
        // Waits until the view model knows the bookmark state, so the first tap starts from a
        // known state.
        settle { detail.viewModel.bookmarkedLiveDataReadOnly.value != null }

        shadowOf(detail).clickMenuItem(R.id.menu_bookmark)
        // settle polls until the post shows up, and the exact-list assertion after it also rules
        // out duplicates.
        settle { server.state.bookmarks[userId].orEmpty().contains("1001") }
        assertEquals(listOf("1001"), server.state.bookmarks[userId])

        val profile = Robolectric.buildActivity(UserProfileActivity::class.java, Intent(app, UserProfileActivity::class.java)).setup().get()
        // The title is searched for among all texts under the profile window's decor view.
        settle { texts(profile.window.decorView).contains("17 Tiny Houses That Make The Most Of Every Inch") }
        assertTrue(texts(profile.window.decorView).contains("17 Tiny Houses That Make The Most Of Every Inch"))

        // The second tap waits until the view model reports the post as bookmarked, so that it
        // acts as the removal.
        settle { detail.viewModel.bookmarkedLiveDataReadOnly.value == true }
        shadowOf(detail).clickMenuItem(R.id.menu_bookmark)
        settle { server.state.bookmarks[userId].orEmpty().isEmpty() }
        assertTrue(server.state.bookmarks[userId].orEmpty().isEmpty())
    }
}
