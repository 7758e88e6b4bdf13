package app.player

import stubserver.openPost
import stubserver.postIntent
import org.junit.ClassRule
import stubserver.StubServerRule
import stubserver.onWifi
import stubserver.settle
import stubserver.viewsOf
import android.os.Looper
import com.quadator.connatixplayersdk.external.ElementsPlayer
import com.velvera.android.BuzzFeedApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Pre-roll from the start: a video post's player (its detail page's video cell) loads its page for the cell's video;
 * the page's pre-roll ad request reaches the player's native ad controller, which asks the IMA stand-in for the ad.
 */
@RunWith(RobolectricTestRunner::class)
class PreRollFromStartTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    @Test
    fun videoPostsPreRollRequestReachesTheAdController() {
        val app = RuntimeEnvironment.getApplication() as BuzzFeedApplication
        onWifi(app)
        val list = openPost(postIntent("1008")).recyclerView
        settle { viewsOf<ElementsPlayer>(list).isNotEmpty() }
        val player = viewsOf<ElementsPlayer>(list).firstOrNull()
        assertNotNull("the video cell shows the player", player)
        val web = shadowOf(player!!.playerWebView)
        settle { web.lastLoadDataWithBaseURL != null }
        assertNotNull("player page loaded", web.lastLoadDataWithBaseURL)
        assertTrue("the page plays the cell's video", web.lastLoadDataWithBaseURL.data.contains("cnx-1008"))

        // What the page calls on its bridge for the pre-roll break.
        val bridge = web.getJavascriptInterface("androidSDKInterface")
        bridge.javaClass.getMethod("getIMAPlayerEvent", String::class.java, String::class.java)
            .invoke(bridge, "requestAd", """{"id":"preroll-1","url":"https://ads.example/preroll?sz=640x480"}""")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("preroll-1"), player.imaPlayerControllers.map { it.containerId })
    }
}
