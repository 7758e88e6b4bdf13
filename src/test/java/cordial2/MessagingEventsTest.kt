package cordial2

import android.os.Looper
import apiconfig.ServerSettings
import app.middleware.ConnectionCheck
import com.velvera.android.AppContainer
import java.io.File
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * Messaging events (job 16): a page view tracked through the app's CordialTracker is cached by the SDK and sent to
 * the server stand-in's /mobile/events (batch size 1), with the install event of the first start.
 */
@RunWith(RobolectricTestRunner::class)
class MessagingEventsTest {
    private val server = StubServer.start(File("stubs/data")).also { System.setProperty(ServerSettings.PROPERTY, it.baseUrl) }

    /**
     * One send at a time: ConnectionCheck.instance (static, kept by the sandbox between tests) is cleared when a send's
     * answer is handled on the main looper. An earlier test that started the app may end before its send's answer
     * arrives; the looper reset between tests drops that answer and the flag stays set ("events are already sending").
     */
    @Before fun noSendUnderWay() = ConnectionCheck.instance.clearLoadingFlag()

    @After fun stop() {
        server.stop()
        System.clearProperty(ServerSettings.PROPERTY)
    }

    @Test fun pageViewReachesServer() {
        AppContainer.graph.current().cordialTracker.trackPageView(mapOf("url" to "/article/1"))
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end && server.state.messagingEvents.none { it.get("event")?.asString == "page_view" }) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val names = server.state.messagingEvents.map { it.get("event").asString }
        assertTrue(names.toString(), "page_view" in names && "crdl_app_install" in names)
    }
}
