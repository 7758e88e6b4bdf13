/*
 * Tests that analytics events built by the app travel through the CommonAnalyticsModule's event
 * client to a local StubServer, and reads them back from the server. Each test starts its own
 * server serving stubs/data, points a Retrofit EventApi at it and initializes the module with
 * fixed properties. Events then go in through the client directly, through the page view
 * collector, or through an EventRelay wired the way a screen wires it. Each test checks the types
 * and fields the server kept, in order. The RunningJobScheduler shadow makes enqueued job work run
 * instead of only being recorded.
 */
package analytics

import calrolin.CalrolinScreenEvents
import stubserver.keptEvents
import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.timespent.SessionIds
import app.analytics4.CalrolinConsentHandler
import app.payloads.ClickEvent
import app.payloads.ImpressionEvent
import app.payloads.ParamList
import calrolin.EventApi
import calrolin.CalrolinImpressions
import com.velvera.common.analytics.data.ContextPageType
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.data.UnitType
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.UnitData
import events.EventRelay
import events.EventWrapper
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.PageViewEventCollector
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
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RunningJobScheduler::class])
class EventPipelineTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets a fresh server whose
     * kept events start empty, which lets the tests read index 0 as their own first event.
     */
    private val server = StubServer.start(File("stubs/data"))
    /**
     * Set in setUp before every test, so the tests never see it uninitialized.
     */
    private lateinit var module: CommonAnalyticsModule

    @Before
    fun setUp() {
        // Every call the event client makes through this api lands on this test's server.
        val api = Retrofit.Builder().baseUrl(server.baseUrl).build()
            .create(EventApi::class.java)
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Cleared so that no module left as the instance by an earlier test, bound to that test's
        // stopped server, is used here.
        CommonAnalyticsModule.instance = null
        module = CommonAnalyticsModule.initialize(
            app,
            StandardCalrolinProperties("buzz_app", "device", "", "client", "15", "1.0", "1", "test"),
            CoreCalrolinProperties("buzz_app_v3", "1.0", "en-us", "test", 1, "robolectric", "15", "en", "app", "uuid"),
            api
        )
    }

    /**
     * Stops the server started for this test instance.
     */
    @After
    fun tearDown() = server.stop()


    /**
     * Returns the type field of each kept event, in the server's order. It returns an empty list
     * when nothing was sent.
     */
    private fun sentTypes(): List<String> {
        // The server gives back every event it kept.
        val kept = keptEvents(server.baseUrl)
        // JSONArray has no iterator, so the events are read by index.
        return (0 until kept.length()).map { kept.getJSONObject(it).getString("type") }
    }

    @Test
    fun screenViewReachesTheServer() {
        // The page is named before the event is built, so the page view describes feed/home.
        SessionIds.pageType = "feed"
        SessionIds.pageId = "home"
        // The client is nullable on the module; this fails fast if initialize did not create it.
        module.calrolinV3Client!!.send(PageViewCalrolinEvent())
        // Exactly one event must be kept right after send returns, with nothing sent earlier and
        // nothing sent twice.
        assertEquals(listOf("app_pageview"), sentTypes())
    }

    @Test
    fun aUnitImpressionSentAsJsonTextCarriesTheSession() {
        val client = module.calrolinV3Client!!
        CalrolinImpressions.send(client, "feed", "post-1", "a post")
        // Only one event was sent, so it is at index 0.
        val event = keptEvents(server.baseUrl).getJSONObject(0)
        assertEquals("app_impression", event.getString("type"))
        // The impression carries the client's own session id, not one of its own.
        assertEquals(client.getSessionId(), event.getString("client_session_id"))
    }

    @Test
    fun leavingAPageSendsItsTimeSpent() = runBlocking {
        val client = module.calrolinV3Client!!
        val collector = PageViewEventCollector(module.timeSpentTracker!!)
        // Example: the page view for home is sent, then the one for post-1. Leaving home yields
        // one time spent event after both page views, and none yet for post-1.
        for (page in listOf("home", "post-1")) {
            SessionIds.pageId = page
            val pageView = PageViewCalrolinEvent()
            client.send(pageView)
            // The collector sees the same page view that was sent, wrapped as a processed event.
            collector.emit(CalrolinV3Client.ProcessedEvent(pageView, ""))
        }
        assertEquals(listOf("app_pageview", "app_pageview", "app_time_spent"), sentTypes())
    }

    @Test
    fun consentChoiceReachesTheServer() {
        // The consent screen's wiring: its ParamList events go to the consent handler.
        val screenEvents = EventRelay<Any>()
        // Only ParamList events pass to the consent handler; other event types published on the
        // relay are ignored.
        screenEvents.ofType(ParamList::class.java)
            .subscribe(EventWrapper(CalrolinConsentHandler(module.calrolinV3Client!!)))
        // What the accept button publishes.
        screenEvents.publish(ParamList().apply {
            add(ContextData(ContextPageType.consent, "gdpr"))
            add(UnitData(UnitType.consent, "main"))
            add(ItemData(ItemType.button, ""))
        })
        // The accept choice becomes an app_content_action whose action type is consent, and the
        // context page id comes from the ContextData.
        val event = keptEvents(server.baseUrl).getJSONObject(0)
        assertEquals("app_content_action", event.getString("type"))
        assertEquals("consent", event.getString("action_type"))
        assertEquals("gdpr", event.getString("context_page_id"))
    }
    @Test
    fun clicksAndImpressionsReachTheServer() {
        // A screen's wiring: its click and impression events go to the event client.
        val screenEvents = EventRelay<Any>()
        // Clicks and impressions are filtered by type and wired separately, each to the same
        // client.
        CalrolinScreenEvents.sendClicks(screenEvents.ofType(ClickEvent::class.java), module.calrolinV3Client!!)
        CalrolinScreenEvents.sendImpressions(screenEvents.ofType(ImpressionEvent::class.java), module.calrolinV3Client!!)
        val card = listOf(ContextData(ContextPageType.feed, "home"), UnitData(UnitType.feed, "main"),
            ItemData(ItemType.card, "post-1", 0, 2))
        // The impression is published before the click, so it is kept at index 0 and the click at
        // index 1.
        screenEvents.publish(ImpressionEvent().apply { card.forEach { add(it) } })
        screenEvents.publish(ClickEvent("post-1").apply { card.forEach { add(it) } })
        val kept = keptEvents(server.baseUrl)
        assertEquals("app_impression", kept.getJSONObject(0).getString("type"))
        // The item name comes from the ItemData in the card.
        assertEquals("post-1", kept.getJSONObject(0).getString("item_name"))
        assertEquals("select", kept.getJSONObject(1).getString("action_type"))
        assertEquals("home", kept.getJSONObject(1).getString("context_page_id"))
    }
}
