/*
 * Opens the LGPD consent screen with extras that name a held-back launcher start, then taps OK. It
 * checks three results: the consent flag and version written to shared preferences, the held start
 * issued again, and a consent event kept by the rule's server. The server is a class rule, so the
 * kept events can include ones from other tests, which is why the check looks for membership and
 * not an exact list.
 */
package app.analytics4

import stubserver.keptEvents
import analytics.RunningJobScheduler
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.launcher.LauncherActivity
import com.velvera.consent.R
import com.velvera.consent.lgpd.LGPDPrivacyPolicyActivity
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServerRule

/** The LGPD consent screen: its OK is sent to the server, the consent is kept, and the start it held goes on. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RunningJobScheduler::class], qualifiers = "pt-rBR")
class LgpdConsentTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    private val app get() = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()

    @Test fun okKeepsTheConsentAndGoesOn() {
        // The start held back for consent, handed over as the launcher's consent gate hands it.
        val held = Intent(app, LGPDPrivacyPolicyActivity::class.java)
            .putExtra("intent_class_name", LauncherActivity::class.java.name).putExtra("intent_action", Intent.ACTION_MAIN)
        val screen = Robolectric.buildActivity(LGPDPrivacyPolicyActivity::class.java, held).setup().get()
        screen.findViewById<View>(R.id.ok).performClick()
        // Idling the main looper runs the work the click posted before the assertions read its
        // results.
        shadowOf(Looper.getMainLooper()).idle()

        val prefs = app.getSharedPreferences("GDPRPrivacyPolicy", Context.MODE_PRIVATE)
        // Comparing a pair checks flag and version in one assertion; the defaults false and 0 make
        // a missing key fail it.
        assertEquals(true to 1, prefs.getBoolean("PRIVACY_POLICY_KEY", false) to prefs.getInt("VERSION_KEY", 0))
        val resumed = shadowOf(app).nextStartedActivity
        assertEquals(listOf(LauncherActivity::class.java.name, Intent.ACTION_MAIN), listOf(resumed.component!!.className, resumed.action))
        assertTrue(screen.isFinishing)

        val kept = keptEvents(server.baseUrl)
        // Each event becomes type/action_type/context_page_id, and optString leaves a part empty
        // when its field is missing.
        val types = (0 until kept.length()).map { kept.getJSONObject(it).let { e -> e.optString("type") + "/" + e.optString("action_type") + "/" + e.optString("context_page_id") } }
        // Passing the list as the message shows every kept event when the check fails.
        assertTrue(types.toString(), "app_content_action/consent/lgpd" in types)
    }
}
