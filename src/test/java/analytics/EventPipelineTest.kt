package analytics

import android.app.Application
import android.content.Intent
import androidx.core.app.JobIntentService
import androidx.test.core.app.ApplicationProvider
import app.timespent.SessionIds
import calrolin.EventApi
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.PageViewEventCollector
import com.velvera.common.analytics.calrolin.dustbuster.DustbusterEventIntentService
import com.velvera.common.analytics.data.CoreCalrolinProperties
import com.velvera.common.analytics.data.PageViewCalrolinEvent
import com.velvera.common.analytics.data.StandardCalrolinProperties
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import java.io.File
import java.net.URL
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RunningJobScheduler::class])
class EventPipelineTest {
    private val server = StubServer.start(File("stubs/data"))
    private lateinit var module: CommonAnalyticsModule

    @Before
    fun setUp() {
        val api = Retrofit.Builder().baseUrl(server.baseUrl).build()
            .create(EventApi::class.java)
        val app = ApplicationProvider.getApplicationContext<Application>()
        CommonAnalyticsModule.instance = null
        module = CommonAnalyticsModule.initialize(
            app,
            StandardCalrolinProperties("buzz_app", "device", "", "client", "15", "1.0", "1", "test"),
            CoreCalrolinProperties("buzz_app_v3", "1.0", "en-us", "test", 1, "robolectric", "15", "en", "app", "uuid"),
            api
        )
    }

    @After
    fun tearDown() = server.stop()

    private fun sentTypes(): List<String> {
        val app = ApplicationProvider.getApplicationContext<Application>()
        JobIntentService.enqueueWork(app, DustbusterEventIntentService::class.java, 1000,
            Intent(app, DustbusterEventIntentService::class.java).setAction("process_batches"))
        // The server gives back every event it kept.
        val kept = JSONArray(URL(server.baseUrl + "events").readText())
        return (0 until kept.length()).map { kept.getJSONObject(it).getString("type") }
    }

    @Test
    fun screenViewReachesTheServer() {
        SessionIds.pageType = "feed"
        SessionIds.pageId = "home"
        module.calrolinV3Client!!.send(PageViewCalrolinEvent())
        assertEquals(listOf("app_pageview"), sentTypes())
    }

    @Test
    fun leavingAPageSendsItsTimeSpent() = runBlocking {
        val client = module.calrolinV3Client!!
        val collector = PageViewEventCollector(module.timeSpentTracker!!)
        for (page in listOf("home", "post-1")) {
            SessionIds.pageId = page
            val pageView = PageViewCalrolinEvent()
            client.send(pageView)
            collector.emit(CalrolinV3Client.ProcessedEvent(pageView, ""))
        }
        assertEquals(listOf("app_pageview", "app_pageview", "app_time_spent"), sentTypes())
    }
}
