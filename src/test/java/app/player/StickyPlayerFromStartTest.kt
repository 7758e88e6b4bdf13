package app.player

import stubserver.openPost
import stubserver.postIntent
import org.junit.ClassRule
import stubserver.StubServerRule
import stubserver.onWifi
import stubserver.settle
import stubserver.viewsOf
import com.quadator.connatixplayersdk.external.ElementsPlayer
import com.velvera.android.BuzzFeedApplication
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Sticky player from the start: a post without its own video cell opens with the sticky player over the page, and
 * the player in it loads its page.
 */
@RunWith(RobolectricTestRunner::class)
class StickyPlayerFromStartTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    @Test
    fun articleShowsTheStickyPlayer() {
        val app = RuntimeEnvironment.getApplication() as BuzzFeedApplication
        onWifi(app)
        val fragment = openPost(postIntent("1007"))
        settle { viewsOf<ElementsPlayer>(fragment.composeView).isNotEmpty() }

        val player = viewsOf<ElementsPlayer>(fragment.composeView).firstOrNull()
        assertNotNull("the sticky player holds the player", player)
        val web = shadowOf(player!!.playerWebView)
        settle { web.lastLoadDataWithBaseURL != null }
        assertNotNull("player page loaded", web.lastLoadDataWithBaseURL)
    }
}
