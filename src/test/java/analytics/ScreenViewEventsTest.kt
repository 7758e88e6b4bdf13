package analytics

import stubserver.keptEvents
import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.analytics2.CalrolinExtraTracker
import app.analytics3.ScreenViewTracker
import app.detail.fallback.FallbackAnalyticsObserver
import app.nielsen.NielsenClient
import app.payloads.NoOpObserver
import com.velvera.android.analytics.nielsen.models.AppSdkConfig
import app.analytics4.ContextPageInfo
import app.payloads.ClickEvent
import calrolin.EventApi
import com.velvera.common.analytics.data.CalrolinProperties
import com.velvera.common.analytics.data.ContextPageType
import com.velvera.common.analytics.data.CoreCalrolinProperties
import com.velvera.common.analytics.data.StandardCalrolinProperties
import com.velvera.common.analytics.subscriptions.ScreenInfo
import events.EventRelay
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import stubserver.StubServer
import java.io.File

/** Screens' views become page view events that the event client sends to the server, through the screens' trackers. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RunningJobScheduler::class])
class ScreenViewEventsTest {
    private val server = StubServer.start(File("stubs/data"))

    @Before
    fun setUp() {
        // The module the app's graph hands the trackers (AppContainer.analytics), sending to the server stand-in.
        val api = Retrofit.Builder().baseUrl(server.baseUrl).build().create(EventApi::class.java)
        CommonAnalyticsModule.instance = null
        CommonAnalyticsModule.initialize(
            ApplicationProvider.getApplicationContext(),
            StandardCalrolinProperties("buzz_app", "device", "", "client", "15", "1.0", "1", "test"),
            CoreCalrolinProperties("buzz_app_v3", "1.0", "en-us", "test", 1, "robolectric", "15", "en", "app", "uuid"),
            api
        )
    }

    @After
    fun tearDown() = server.stop()


    @Test
    fun feedScreenViewReachesTheServer() {
        // The shopping collection feed's tracker, bound as the feed binds it when it is created.
        val feedEvents = EventRelay<Any>()
        CalrolinExtraTracker(feedEvents).bind(null, ScreenInfo("gift-guide", CalrolinProperties.ScreenType.feed))
        // What the feed publishes when it is shown (DetailAnalytics.trackPageView): a click carrying its page.
        feedEvents.publish(ClickEvent().apply { put(ContextPageInfo("gift-guide", ContextPageType.feed, "/collection/gift-guide")) })
        val kept = keptEvents(server.baseUrl)
        assertEquals(1, kept.length())
        assertEquals("app_pageview", kept.getJSONObject(0).getString("type"))
        assertEquals("gift-guide", kept.getJSONObject(0).getString("context_page_id"))
    }

    @Test
    fun detailScreenViewReachesTheServer() {
        // The web fallback detail page's tracker, bound as the page binds it, with the page's GA and Nielsen clients.
        val app = ApplicationProvider.getApplicationContext<Application>()
        val pageEvents = EventRelay<Any>()
        FallbackAnalyticsObserver(CommonAnalyticsModule.instance!!.calrolinV3Client, ScreenViewTracker(app, "UA-0"),
            pageEvents, NielsenClient(app, AppSdkConfig("", "", 1, "DEBUG"), false))
            .bind(null, ScreenInfo("/post/post-1", CalrolinProperties.ScreenType.bpage))
        // What the page publishes when it is shown: the screen view (to GA), then its page view (DetailAnalytics.trackPageView).
        pageEvents.publish(NoOpObserver())
        pageEvents.publish(ClickEvent().apply { put(ContextPageInfo("post-1", ContextPageType.buzz, "/post/post-1")) })
        val kept = keptEvents(server.baseUrl)
        assertEquals(1, kept.length())
        assertEquals("app_pageview", kept.getJSONObject(0).getString("type"))
        assertEquals("buzz", kept.getJSONObject(0).getString("context_page_type"))
        assertEquals("post-1", kept.getJSONObject(0).getString("context_page_id"))
    }
}
