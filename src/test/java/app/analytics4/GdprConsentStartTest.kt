package app.analytics4

import stubserver.launchApp
import stubserver.keptEvents
import analytics.RunningJobScheduler
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.velvera.android.BuzzFeedApplication
import com.velvera.consent.R
import com.velvera.android.home.BuzzFeedMainActivity
import com.velvera.android.launcher.LauncherActivity
import com.velvera.consent.gdpr.activity.GDPRPrivacyPolicyActivity
import java.time.Duration
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.junit.ClassRule
import stubserver.StubServerRule

/**
 * GDPR: the first start in an EU country shows the consent screen before the main screen; the choice is sent
 * to the server, kept, and the next start goes straight to the main screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RunningJobScheduler::class], qualifiers = "de-rDE")
class GdprConsentStartTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    private val app get() = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()

    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }

    private fun launch(): Intent {
        launchApp()
        idle()
        return shadowOf(app).nextStartedActivity
    }

    @Test fun firstStartAsksForConsentOnce() {
        val consent = launch()
        assertEquals(GDPRPrivacyPolicyActivity::class.java.name, consent.component!!.className)

        val screen = Robolectric.buildActivity(GDPRPrivacyPolicyActivity::class.java, consent).setup().get()
        screen.findViewById<View>(R.id.ok).performClick()
        idle()
        // the start it held back goes on
        val resumed = shadowOf(app).nextStartedActivity
        assertEquals(listOf(LauncherActivity::class.java.name, Intent.ACTION_MAIN), listOf(resumed.component!!.className, resumed.action))
        assertTrue(screen.isFinishing)

        val kept = keptEvents(server.baseUrl)
        val types = (0 until kept.length()).map { kept.getJSONObject(it).let { e -> e.optString("type") + "/" + e.optString("action_type") + "/" + e.optString("context_page_id") } }
        assertTrue("app_content_action/consent/gdpr" in types)

        // the choice is kept: the next start opens the main screen
        assertEquals(BuzzFeedMainActivity::class.java.name, launch().component!!.className)
    }
}
