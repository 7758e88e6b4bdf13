package app.contact

import stubserver.settle
import org.junit.Rule
import stubserver.StubServerRule
import androidx.test.core.app.ApplicationProvider
import app.storage.StorageKey
import app.storage.CordialPreferences
import com.velvera.android.AppContainer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Messaging contacts: the signed-in member set through the app's CordialTracker is upserted by the SDK's
 * ContactManager to the server stand-in's /mobile/contacts as primary key "user_uuid:<member id>".
 * The device's push token, the SDK's JWT (FCM and the app's token provider are not here) and the notification status
 * (stored by the SDK's activity callbacks on the first screen, none started here) are put in the SDK's preference store first.
 */
@RunWith(RobolectricTestRunner::class)
class ContactUpsertTest {
    @get:Rule val server = StubServerRule()

    @Test fun memberBecomesTheContact() {
        val tracker = AppContainer.graph.current().cordialTracker
        CordialPreferences(ApplicationProvider.getApplicationContext()).apply {
            put(StorageKey.FIREBASE_TOKEN, "push-token")
            put(StorageKey.JWT_TOKEN, "jwt")
            put(StorageKey.NOTIFICATION_STATUS, "opt-in")
        }
        tracker.setContactIdentifiers("42", null)
        val upserted = { server.state.contacts.values.any { it.get("primaryKey")?.asString == "user_uuid:42" } }
        settle(15_000) { upserted() }
        assertTrue(server.state.contacts.toString(), upserted())
    }
}
