package app.player

import stubserver.onWifi
import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import androidx.compose.runtime.mutableStateOf
import com.quadator.connatixplayersdk.external.AppSettings
import com.quadator.connatixplayersdk.external.ElementsConfig
import com.quadator.connatixplayersdk.external.ElementsPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Video job: the app's PlayerFactory builds the in-tree player SDK, which loads its player page into
 * its WebView; the page's bridge calls (render, play event) reach the app's ConnatixEventListener.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerBridgeTest {

    @Test
    fun playerPageLoadsAndPlayEventReachesTheApp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        onWifi(activity)
        val received = mutableListOf<PlayerPayload>()
        val onPayload: (PlayerPayload) -> Unit = { received.add(it) }
        val listener = ConnatixEventListener(mutableStateOf(onPayload), {})
        val playerState = mutableStateOf<ElementsPlayer?>(null)
        val config = ElementsConfig("player-1", "customer-1",
            AppSettings("https://news-app.example", "https://store.example", listOf("entertainment"), true, false))

        val view = PlayerFactory(listener, playerState, config).invoke(activity)
        activity.setContentView(view)
        val player = playerState.value!!
        val webView: WebView = player.playerWebView

        // setConfig renders the player page on a handler thread, then on the WebView's thread.
        val shadowWebView = shadowOf(webView)
        val deadline = System.currentTimeMillis() + 5000
        while (shadowWebView.lastLoadDataWithBaseURL == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val page = shadowWebView.lastLoadDataWithBaseURL
        assertNotNull("player page loaded", page)
        assertTrue(page.data.contains("player-1"))
        assertTrue(page.data.contains("androidSDKInterface"))

        // What the page's render callback and its 'play' listener call on the bridge.
        val bridge = shadowWebView.getJavascriptInterface("androidSDKInterface")
        bridge.javaClass.getMethod("playerIsRendered", String::class.java).invoke(bridge, "playerRendered")
        bridge.javaClass.getMethod("getPlayerEvent", String::class.java, String::class.java)
            .invoke(bridge, "play", """{"title":"Puppy compilation","description":"Dogs"}""")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("Puppy compilation"), received.map { it.title })
    }
}
