/*
 * Feeds deep-link URIs to LauncherActivity under Robolectric and checks which activities it
 * starts, in what order, and with which arguments. open builds the launcher from an ACTION_VIEW
 * intent aimed straight at it. It then alternates idling the main looper with short sleeps so
 * routing work can finish, and drains every recorded start. Each test covers one link form:
 * article, comment, vertical tab, badge, sign-in callback, and web link with an amp segment.
 */
package com.velvera.android.launcher

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.detail.DetailArgs
import app.tabs.ListKind
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.android.home.BuzzFeedMainActivity
import com.velvera.android.home.Home
import com.velvera.android.home.feed.FeedActivity
import com.velvera.android.signin.SignInActivity
import com.velvera.android.signin.SignInArguments
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Each kind of deep link the launcher routes opens its screen(s). */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    /**
     * A getter rather than a stored value, so each access reads the application of the test that
     * is running.
     */
    private val app get() = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()

    /** Opens [uri] through LauncherActivity as the system does and returns the intents it started, in start order. */
    private fun open(uri: String): List<Intent> {
        // setClassName points the intent straight at the launcher, so no intent resolution is
        // involved.
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClassName(app, LauncherActivity::class.java.name)
        Robolectric.buildActivity(LauncherActivity::class.java, view).setup()
        // Ten rounds of idling plus a 20 ms sleep, about 200 ms in all, give routing that leaves
        // the main thread time to post its starts back.
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // nextStartedActivity hands back the most recent one first
        return generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed()
    }

    /**
     * The !! makes an intent without an explicit component fail the test at once.
     */
    private fun List<Intent>.classes() = map { it.component!!.className }

    @Test
    fun articleLinkOpensDetailOverMain() {
        val started = open("buzzfeed://buzz/janedoe/best-pets")
        // Two starts in order: the main screen first, then the detail page above it.
        assertEquals(listOf(BuzzFeedMainActivity::class.java.name, DetailPageActivity::class.java.name), started.classes())
        assertEquals("buzzfeed://buzz/janedoe/best-pets", DetailArgs(started[1].extras!!).url)
    }

    @Test
    fun commentsLinkOpensDetailAtTheComment() {
        val started = open("buzzfeed://comments?commentID=7&buzzID=42&buzzPath=/janedoe/best-pets")
        assertEquals(listOf(BuzzFeedMainActivity::class.java.name, DetailPageActivity::class.java.name), started.classes())
        val args = DetailArgs(started[1].extras!!)
        // The query parameters commentID, buzzID and buzzPath map to the detail arguments'
        // commentId, id and url respectively.
        assertEquals(listOf("7", "42", "/janedoe/best-pets"), listOf(args.commentId, args.id, args.url))
    }

    @Test
    fun verticalLinkOpensItsTab() {
        val started = open("buzzfeed://vertical/trending")
        assertEquals(listOf(BuzzFeedMainActivity::class.java.name), started.classes())
        // routeOf reads the route back out of the main activity's intent, here the trending list
        // on the home tab.
        assertEquals(Home(ListKind.TRENDING), BuzzFeedMainActivity.Builder.routeOf(started[0]))
        // the main screen it opens shows the home host on its trending page
        val main = Robolectric.buildActivity(BuzzFeedMainActivity::class.java, started[0]).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The view pager's current item indexes the host adapter's list of kinds, giving the page
        // that is shown.
        assertEquals(ListKind.TRENDING, main.homeHostFragment.adapter.items[main.homeHostFragment.binding.viewPager.currentItem])
    }

    @Test
    fun badgeOutsideTheEditionsTabsOpensItsFeed() {
        val started = open("buzzfeed://badges/travel")
        // Only the feed activity starts, with no main screen beneath it.
        assertEquals(listOf(FeedActivity::class.java.name), started.classes())
    }

    @Test
    fun signInCallbackOpensSignInWithTheLink() {
        val link = "buzzfeed://auth/signin/callback?code=abc"
        val started = open(link)
        assertEquals(listOf(SignInActivity::class.java.name), started.classes())
        // The sign-in screen receives the whole link, query included, unchanged.
        assertEquals(link, SignInArguments(started[0].extras!!).referredLink)
    }

    @Test
    fun webLinkOpensTheArticleWithoutAmpSegments() {
        val started = open("https://www.portal.example/janedoe/amphtml/best-pets")
        assertEquals(listOf(BuzzFeedMainActivity::class.java.name, DetailPageActivity::class.java.name), started.classes())
        // Only the amphtml path segment is dropped; the host and the remaining path are kept as
        // they were.
        assertEquals("https://www.portal.example/janedoe/best-pets", DetailArgs(started[1].extras!!).url)
    }
}
