package analytics

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.core.app.JobIntentService
import androidx.test.core.app.ApplicationProvider
import apiconfig.ServerSettings
import com.velvera.android.AppContainer
import com.velvera.android.video.BuzzFeedVideoViewerActivity
import com.velvera.common.analytics.calrolin.dustbuster.DustbusterEventIntentService
import com.velvera.common.analytics.data.CalrolinProperties
import com.velvera.common.analytics.subscriptions.ScreenInfo
import org.json.JSONArray
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.io.File
import java.net.URL

/** The video viewer's analytics: what it publishes reaches the app's trackers and, through the event client, the server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RunningJobScheduler::class])
class VideoViewerAnalyticsTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = StubServer.start(File("stubs/data"))
            System.setProperty(ServerSettings.PROPERTY, server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server.stop()
            System.clearProperty(ServerSettings.PROPERTY)
        }
    }

    @Before
    fun setUp() = RunningJobScheduler.forgetEnqueuers()

    private fun openViewer() {
        AppContainer.graph.current()
        val args = BuzzFeedVideoViewerActivity.VideoArgs(Bundle()).apply {
            id = "42"; videoId = "42"; title = "A clip"; aspectRatio = "16:9"
            videoUrl = "http://localhost/clip.mp4"
            screenInfo = ScreenInfo("/feed", CalrolinProperties.ScreenType.feed, null, null, null)
            autoStart = true
        }
        val app = ApplicationProvider.getApplicationContext<Application>()
        Robolectric.buildActivity(BuzzFeedVideoViewerActivity::class.java,
            Intent(app, BuzzFeedVideoViewerActivity::class.java).putExtras(args.root)).setup()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The events the server kept, once the app's event service has sent its batches. */
    private fun keptEvents(): JSONArray {
        val app = ApplicationProvider.getApplicationContext<Application>()
        JobIntentService.enqueueWork(app, DustbusterEventIntentService::class.java, 1000,
            Intent(app, DustbusterEventIntentService::class.java).setAction("process_batches"))
        return JSONArray(URL(server.baseUrl + "events").readText())
    }

    @Test
    fun viewerScreenViewReachesTheServer() {
        openViewer()
        val kept = keptEvents()
        val pageView = kept.getJSONObject(0)
        assertEquals("app_pageview", pageView.getString("type"))
        assertEquals("video", pageView.getString("context_page_type"))
        assertEquals("42", pageView.getString("context_page_id"))
    }
}
