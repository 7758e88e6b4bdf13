package analytics

import stubserver.keptEvents
import org.junit.ClassRule
import stubserver.StubServerRule
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.velvera.android.AppContainer
import com.velvera.android.BuzzFeedApplication
import detail.BuzzFeedDetailModule
import com.velvera.android.video.BuzzFeedVideoViewerActivity
import com.velvera.common.analytics.data.CalrolinProperties
import com.velvera.common.analytics.subscriptions.PageContent
import com.velvera.common.analytics.subscriptions.ScreenInfo
import com.velvera.android.component
import com.velvera.common.ui.videoviewer.BaseVideoViewerFragment
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The video viewer's analytics: what it publishes reaches the app's trackers and, through the event client, the server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RunningJobScheduler::class])
class VideoViewerAnalyticsTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    private fun openViewer(video: String = "42"): BaseVideoViewerFragment {
        AppContainer.graph.current()
        val args = BuzzFeedVideoViewerActivity.VideoArgs(Bundle()).apply {
            id = video; videoId = video; title = "A clip"; aspectRatio = "16:9"
            videoUrl = "http://localhost/clip.mp4"
            screenInfo = ScreenInfo("/feed", CalrolinProperties.ScreenType.feed, null, null, null)
            // The page the video is watched from, as a feed's video cell hands it on.
            pageContent = PageContent("/feed", video.toInt(), "A clip", 0, "A show")
            autoStart = true
        }
        val app = ApplicationProvider.getApplicationContext<Application>()
        val activity = Robolectric.buildActivity(BuzzFeedVideoViewerActivity::class.java,
            Intent(app, BuzzFeedVideoViewerActivity::class.java).putExtras(args.root)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.fragments.single() as BaseVideoViewerFragment
    }


    /** The server keeps the events of the class's earlier tests too. */
    private fun JSONArray.dropFirst(n: Int) = JSONArray((n until length()).map { get(it) })

    @Test
    fun viewerScreenViewReachesTheServer() {
        val before = keptEvents(server.baseUrl).length()
        openViewer()
        val kept = keptEvents(server.baseUrl).dropFirst(before)
        // The screen view (as the viewer starts playing), then the page view.
        val screenView = kept.getJSONObject(0)
        assertEquals("screenview", screenView.getString("type"))
        assertEquals("/feed", screenView.getString("screen"))
        val pageView = kept.getJSONObject(1)
        assertEquals("app_pageview", pageView.getString("type"))
        assertEquals("video", pageView.getString("context_page_type"))
        assertEquals("42", pageView.getString("context_page_id"))
    }

    @Test
    fun timeSpentAndSessionFollowTheScreens() {
        val before = keptEvents(server.baseUrl).length()
        openViewer("42")
        keptEvents(server.baseUrl)
        openViewer("43")
        // The app's time spent collector runs off the main thread: wait for its event.
        // The screen views (v2 events) are left aside here.
        fun keptV3() = keptEvents(server.baseUrl).dropFirst(before).let { all ->
            JSONArray((0 until all.length()).map { all.getJSONObject(it) }.filter { it.getString("type") != "screenview" })
        }
        var kept = keptV3()
        val deadline = System.currentTimeMillis() + 10_000
        while (kept.length() < 3 && System.currentTimeMillis() < deadline) {
            Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle(); kept = keptV3()
        }
        val types = (0 until kept.length()).map { kept.getJSONObject(it).getString("type") }
        assertEquals(listOf("app_pageview", "app_pageview", "app_time_spent"), types)
        val (first, second, timeSpent) = (0..2).map { kept.getJSONObject(it) }
        assertEquals("42", timeSpent.getString("context_page_id"))
        // One session across the screens; each screen names the one before as its referrer.
        assertEquals(first.getString("page_session_id"), second.getString("page_session_id"))
        assertEquals(first.getString("page_session_id"), timeSpent.getString("page_session_id"))
        assertEquals("/video/42", second.getString("referrer_uri"))
    }

    @Test
    fun playingAVideoSendsItsViewToTheServer() {
        val before = keptEvents(server.baseUrl).length()
        val viewer = openViewer("44")
        // The player's engine reports that it plays (state 4, play when ready).
        viewer.videoPresenter.onPlayerStateChanged(true, 4)
        // The view counter runs on its own timer thread: wait for the view to be sent.
        var views = emptyList<org.json.JSONObject>()
        val deadline = System.currentTimeMillis() + 10_000
        while (views.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle()
            val kept = keptEvents(server.baseUrl).dropFirst(before)
            views = (0 until kept.length()).map { kept.getJSONObject(it) }.filter { it.getString("type") == "app_videoview" }
        }
        val view = views.single()
        assertEquals("video", view.getString("context_page_type"))
        assertEquals("44", view.getString("context_page_id"))
        assertEquals("44", view.getString("item_name"))
        assertEquals("video", view.getString("unit_type"))
    }

    @Test
    fun watchingAVideoReachesNielsenAndGoogleAnalytics() {
        val ga = BuzzFeedDetailModule.instance!!.dependencies.screenViewTracker.tracker.zzz().dropped
        val nielsen = AppContainer.get().component.outer.nielsenClient.sdk!!.metadata
        val playheads = AppContainer.get().component.outer.nielsenClient.sdk!!.appLogger!!.playheads
        val (gaBefore, nielsenBefore, playheadsBefore) = Triple(ga.size, nielsen.size, playheads.size)
        val viewer = openViewer("45")
        // The viewer's screen view reaches GA's tracker (which drops it: the account id is in the unread hidden properties).
        assertEquals("/feed", ga.drop(gaBefore).single { it["t"] == "screenview" }["cd"])
        // The video plays (as the engine reports it to the presenter), then the reader seeks: Nielsen gets the channel,
        // then the content being played.
        viewer.videoPresenter.onStateChanged(true, 4)
        viewer.videoPresenter.onPositionDiscontinuity(0, 1000, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val (channel, content) = nielsen.drop(nielsenBefore)
        assertEquals("http://localhost/clip.mp4", channel.getString("mediaUrl"))
        assertEquals(listOf("45", "A clip", "A show", "US"), listOf("assetid", "title", "program", "segC").map { content.getString(it) })
        // The playback tracker's position monitor hands the video's progress to Nielsen as its playhead (in seconds).
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        assertEquals(0L, playheads.drop(playheadsBefore).first())
    }
}
