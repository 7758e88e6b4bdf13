package cordial2

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import apiconfig.ServerSettings
import app.storage.StorageKey
import com.google.android.gms.internal.ads.gz
import com.velvera.android.AppContainer
import java.io.File
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * Messaging events (job 16): a page view tracked through the app's CordialTracker is cached by the SDK and sent to
 * the server stand-in's /mobile/events (batch size 1), with the install event of the first start.
 * The SDK's JWT (the app's token provider is not here) is put in the SDK's preference store first.
 */
@RunWith(RobolectricTestRunner::class)
class MessagingEventsTest {
    private val server = StubServer.start(File("stubs/data")).also { System.setProperty(ServerSettings.PROPERTY, it.baseUrl) }

    @After fun stop() {
        server.stop()
        System.clearProperty(ServerSettings.PROPERTY)
    }

    @Test fun pageViewReachesServer() {
        val tracker = AppContainer.graph.current().cordialTracker
        gz(ApplicationProvider.getApplicationContext()).c(StorageKey.JWT_TOKEN, "jwt")
        tracker.trackPageView(mapOf("url" to "/article/1"))
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end && server.state.messagingEvents.none { it.get("event")?.asString == "page_view" }) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val names = server.state.messagingEvents.map { it.get("event").asString }
        assertTrue(names.toString(), "page_view" in names && "crdl_app_install" in names)
    }
}
