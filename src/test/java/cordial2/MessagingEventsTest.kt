package cordial2

import stubserver.settle
import org.junit.Rule
import stubserver.StubServerRule
import app.middleware.ConnectionCheck
import com.velvera.android.AppContainer
import org.junit.Before
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Messaging events: a page view tracked through the app's CordialTracker is cached by the SDK and sent to
 * the server stand-in's /mobile/events (batch size 1), with the install event of the first start.
 */
@RunWith(RobolectricTestRunner::class)
class MessagingEventsTest {
    @get:Rule val server = StubServerRule()

    /**
     * One send at a time: ConnectionCheck.instance (static, kept by the sandbox between tests) is cleared when a send's
     * answer is handled on the main looper. An earlier test that started the app may end before its send's answer
     * arrives; the looper reset between tests drops that answer and the flag stays set ("events are already sending").
     */
    @Before fun noSendUnderWay() = ConnectionCheck.instance.clearLoadingFlag()

    @Test fun pageViewReachesServer() {
        AppContainer.graph.current().cordialTracker.trackPageView(mapOf("url" to "/article/1"))
        settle(15_000) { server.state.messagingEvents.any { it.get("event")?.asString == "page_view" } }
        val names = server.state.messagingEvents.map { it.get("event").asString }
        assertTrue(names.toString(), "page_view" in names && "crdl_app_install" in names)
    }
}
