package app.player

import org.junit.ClassRule
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import stubserver.StubServerRule
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.os.SystemClock
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.AndroidUiDispatcher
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) // the overlay composes on the next frame
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun findPlayer(view: View): ElementsPlayer? = when (view) {
        is ElementsPlayer -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findPlayer(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Compose's main dispatcher is a static of this JVM: when an earlier test ended with a dispatch queued, the looper
     * reset between tests dropped its message and the dispatcher waits for it for good. Runs what the message would.
     */
    private fun resumeComposeMainDispatcher() {
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor]!!
        val callback = main.javaClass.getDeclaredField("dispatchCallback").apply { isAccessible = true }.get(main)
        (callback as Choreographer.FrameCallback).doFrame(SystemClock.uptimeMillis() * 1_000_000)
    }

    @Test
    fun articleShowsTheStickyPlayer() {
        resumeComposeMainDispatcher()
        val app = RuntimeEnvironment.getApplication() as BuzzFeedApplication
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val intent = DetailPageActivity.DetailPageBuilder().apply { setBuzzId("1007") }.createIntent(app)
        val screen = Robolectric.buildActivity(DetailPageActivity::class.java, intent).setup()
        val activity = screen.get()
        settle { activity.supportFragmentManager.fragments.any { it is VeltaDorFragment && it.view != null } }
        val fragment = activity.supportFragmentManager.fragments.single() as VeltaDorFragment
        settle { findPlayer(fragment.composeView) != null }

        val player = findPlayer(fragment.composeView)
        assertNotNull("the sticky player holds the player", player)
        val web = shadowOf(player!!.playerWebView)
        settle { web.lastLoadDataWithBaseURL != null }
        assertNotNull("player page loaded", web.lastLoadDataWithBaseURL)
        screen.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // as BookmarkFromPostTest does
    }
}
