package app.messaging

import stubserver.settle
import org.junit.Rule
import stubserver.StubServerRule
import stubserver.launchApp
import stubserver.onWifi
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.inappmessage2.InAppMessageJsBridge
import app.storage.StorageKey
import app.storage.CordialPreferences
import com.pritevan.feature.inappmessage.ui.activity.InAppMessageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import storage.DatabaseHelper

/**
 * Messaging inbox and in-app messages: the app's start opens the app for the messaging SDK (its lifecycle
 * callbacks, registered by the app's CordialTracker), whose MessagingManager fetches the contact's messages from the
 * server stand-in's /mobile/messages through its JWT guard, queues them, and the newest one's content is fetched,
 * stored in the in-app table and shown: the SDK's in-app message screen opens with the message's HTML in its WebView,
 * and the message's button opens the app at its link.
 */
@RunWith(RobolectricTestRunner::class)
class MessagesFetchTest {
    @get:Rule val server = StubServerRule()

    /** The SDK's database, made here as the SDK makes it on first use: the test reads it from the start. */
    @Before fun database() {
        DatabaseHelper.instance = DatabaseHelper(ApplicationProvider.getApplicationContext())
    }

    @Test fun messagesAreFetchedAndNewestShown() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        onWifi(context)
        CordialPreferences(context).put(StorageKey.JWT_TOKEN, "jwt")

        launchApp()

        var stored: List<String> = emptyList()
        val db = DatabaseHelper.instance!!.readableDatabase
        settle(15_000) {
            stored = db.rawQuery("SELECT MC_ID FROM inappmessage WHERE IN_APP_MESSAGE_HMTL LIKE '%Which season%'", null)
                .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
            stored.isNotEmpty()
        }
        assertEquals(listOf("msg-2"), stored)
        assertEquals(2, db.rawQuery("SELECT * FROM fetchinappmessage", null).use { it.count })

        var started: Intent? = null
        settle(15_000) {
            started = generateSequence { shadowOf(context as Application).nextStartedActivity }
                .firstOrNull { it.component?.className == InAppMessageActivity::class.java.name }
            started != null
        }
        val screen = Robolectric.buildActivity(InAppMessageActivity::class.java, started).setup().get()
        assertTrue(shadowOf(screen.binding.webView).lastLoadDataWithBaseURL.data.contains("Which season are you?"))

        // The message's button as its page reports it to the screen's bridge: the app opens at the button's link.
        val link = "https://mediasite.example/sam/which-season-are-you"
        (shadowOf(screen.binding.webView).getJavascriptInterface("Android") as InAppMessageJsBridge).actionClick(link, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(link, shadowOf(context as Application).nextStartedActivity?.dataString)
    }
}
