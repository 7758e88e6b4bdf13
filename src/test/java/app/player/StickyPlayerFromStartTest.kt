package app.player

import org.junit.ClassRule
import stubserver.StubServerRule
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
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
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * Sticky player from the start: a post without its own video cell opens with the sticky player over the page, and
 * the player in it loads its page.
 */
@RunWith(RobolectricTestRunner::class)
class StickyPlayerFromStartTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    private fun settle(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!until() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun findPlayer(view: View): ElementsPlayer? = when (view) {
        is ElementsPlayer -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findPlayer(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun articleShowsTheStickyPlayer() {
        val app = RuntimeEnvironment.getApplication() as BuzzFeedApplication
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val intent = DetailPageActivity.DetailPageBuilder().apply { setBuzzId("1007") }.createIntent(app)
        val activity = Robolectric.buildActivity(DetailPageActivity::class.java, intent).setup().get()
        settle { activity.supportFragmentManager.fragments.any { it is VeltaDorFragment && it.view != null } }
        val fragment = activity.supportFragmentManager.fragments.single() as VeltaDorFragment
        settle { findPlayer(fragment.composeView) != null }

        val player = findPlayer(fragment.composeView)
        assertNotNull("the sticky player holds the player", player)
        val web = shadowOf(player!!.playerWebView)
        settle { web.lastLoadDataWithBaseURL != null }
        assertNotNull("player page loaded", web.lastLoadDataWithBaseURL)
    }
}
