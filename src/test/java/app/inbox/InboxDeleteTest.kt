package app.inbox

import stubserver.settle
import org.junit.Rule
import stubserver.StubServerRule
import stubserver.launchApp
import stubserver.onWifi
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.storage.StorageKey
import app.storage.CordialPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import storage.DatabaseHelper

/**
 * Messaging inbox delete: an inbox message delete queued in the SDK's cache (table deleteinboxmessage, where
 * the SDK's public delete call puts it; that call is not in the tree) is sent when the app opens for the SDK (its
 * lifecycle callbacks, registered by the app's CordialTracker): DELETE /mobile/message/{id} on the server stand-in,
 * then the queue entry and the local message are removed.
 */
@RunWith(RobolectricTestRunner::class)
class InboxDeleteTest {
    @get:Rule val server = StubServerRule()

    /** The SDK's database, made here as the SDK makes it on first use: the test queues a delete in it first. */
    @Before fun database() {
        DatabaseHelper.instance = DatabaseHelper(ApplicationProvider.getApplicationContext())
    }

    @Test fun queuedDeleteIsSentWhenTheAppOpens() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        onWifi(context)
        CordialPreferences(context).put(StorageKey.JWT_TOKEN, "jwt")
        val db = DatabaseHelper.instance!!.writableDatabase
        db.insert("deleteinboxmessage", null, ContentValues().apply { put("PRIMARY_KEY", "user_uuid:42"); put("MC_ID", "msg-1") })
        db.insert("inboxmessage", null, ContentValues().apply { put("MC_ID", "msg-1") })

        launchApp()

        val count = { table: String -> db.rawQuery("SELECT * FROM $table", null).use { it.count } }
        settle(15_000) { count("deleteinboxmessage") == 0 && count("inboxmessage") == 0 }
        assertTrue(server.state.deletedMessages.toString(), "msg-1" in server.state.deletedMessages)
        assertEquals(0, count("deleteinboxmessage"))
        assertEquals(0, count("inboxmessage"))
    }
}
