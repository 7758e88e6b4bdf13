package app.player

import org.junit.ClassRule
import stubserver.StubServerRule
import stubserver.onWifi
import stubserver.settle
import stubserver.viewsOf
import com.quadator.connatixplayersdk.external.ElementsPlayer
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.detail.buzz.VeltaDorFragment
import com.velvera.android.detail.common.DetailPageActivity
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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
        val intent = DetailPageActivity.DetailPageBuilder().apply { setBuzzId("1007") }.createIntent(app)
        val activity = Robolectric.buildActivity(DetailPageActivity::class.java, intent).setup().get()
        settle { activity.supportFragmentManager.fragments.any { it is VeltaDorFragment && it.view != null } }
        val fragment = activity.supportFragmentManager.fragments.single() as VeltaDorFragment
        settle { viewsOf<ElementsPlayer>(fragment.composeView).isNotEmpty() }

        val player = viewsOf<ElementsPlayer>(fragment.composeView).firstOrNull()
        assertNotNull("the sticky player holds the player", player)
        val web = shadowOf(player!!.playerWebView)
        settle { web.lastLoadDataWithBaseURL != null }
        assertNotNull("player page loaded", web.lastLoadDataWithBaseURL)
    }
}
