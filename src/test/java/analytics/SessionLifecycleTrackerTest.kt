package analytics

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.home.BuzzFeedMainActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import stubserver.StubServerRule
import stubserver.idle
import stubserver.launchApp

/** The analytics session that follows the app's activities (SessionLifecycleTracker, registered by the Application). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RunningJobScheduler::class])
class SessionLifecycleTrackerTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    private val app get() = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()

    /** The main screen the launcher opens, once its feed sent its page view to the event service. */
    private fun startMain(): ActivityController<BuzzFeedMainActivity> {
        launchApp()
        idle(2000)
        return Robolectric.buildActivity(BuzzFeedMainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
            .also { idle(3000) }
    }

    /** type/context page type of each event the server received. */
    private fun received() = server.state.analyticsEvents.map { it.asJsonObject.let { e -> e["type"].asString + "/" + e["context_page_type"].asString } }

    /** The few events of a screen (less than a batch) are sent when the screen pauses. */
    @Test fun pausedScreenSendsItsEvents() {
        val main = startMain()
        assertEquals(listOf<String>(), received())
        main.pause()
        assertTrue(received().toString(), "app_pageview/feed" in received())
    }

    /** The events after two idle minutes carry a new session id. */
    @Test fun eventsAfterTwoIdleMinutesStartANewSession() {
        val earlier = server.state.analyticsEvents.size
        val main = startMain()
        main.pause()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
        main.resume()
        idle(2000)
        main.pause()
        // The page view before the pause, and the one of the screen resumed.
        val sessions = server.state.analyticsEvents.drop(earlier).map { it.asJsonObject["client_session_id"].asString }
        assertNotEquals(sessions.toString(), sessions.first(), sessions.last())
    }
}
