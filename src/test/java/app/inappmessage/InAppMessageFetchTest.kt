package app.inappmessage

import stubserver.idle
import stubserver.settle
import org.junit.Rule
import stubserver.StubServerRule
import stubserver.onWifi
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.inapp.message.insertInAppMessage
import app.storage.StorageKey
import app.welnotec.WelnoTecRepository
import app.storage.CordialPreferences
import com.pritevan.api.CordialApiConfiguration
import com.velvera.android.AppContainer
import inappmodel.InAppMessageProperties
import inappmodel.MessageType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import storage.DatabaseHelper

/**
 * Messaging in-app messages: a queued in-app message is taken by the SDK's InAppMessageManager (built by the
 * SDK's graph that the app's CordialTracker sets up), its content fetched from the server stand-in's
 * /mobile/message/{id} and stored in the SDK's in-app message table to be shown.
 */
@RunWith(RobolectricTestRunner::class)
class InAppMessageFetchTest {
    @get:Rule val server = StubServerRule()

    /** On Wi-Fi, the SDK set up by the app's tracker and holding a JWT: its in-app message manager. */
    private fun messagingOnWifiWithJwt(context: Context) = run {
        onWifi(context)
        AppContainer.graph.current().cordialTracker
        CordialPreferences(context).put(StorageKey.JWT_TOKEN, "jwt")
        CordialApiConfiguration.instance!!.injection.apiModuleProvider().cordialApi
    }

    @Test fun queuedMessageContentIsFetchedForDisplay() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val manager = messagingOnWifiWithJwt(context)
        insertInAppMessage(WelnoTecRepository(),
            InAppMessageProperties("msg-2", MessageType.IN_APP, "2999-01-01T00:00:00.000Z", 2_000L, null, null), null)

        manager.refreshMessages()

        var html: String? = null
        settle(15_000) {
            manager.eventDispatcher.databaseHelper!!.readableDatabase
                .rawQuery("SELECT IN_APP_MESSAGE_HMTL FROM inappmessage WHERE MC_ID = 'msg-2'", null)
                .use { if (it.moveToFirst()) html = it.getString(0) }
            html != null
        }
        assertEquals(true, html?.contains("Which season are you?"))
    }

    @Test fun aRefreshBeforeTheDatabaseIsMadeLeavesTheNextOneToFetch() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val manager = messagingOnWifiWithJwt(context)
        val database = DatabaseHelper.instance
        DatabaseHelper.instance = null // as before the SDK's repositories make it
        manager.refreshMessages()
        idle(500)
        DatabaseHelper.instance = database ?: DatabaseHelper(context)
        insertInAppMessage(WelnoTecRepository(),
            InAppMessageProperties("msg-2", MessageType.IN_APP, "2999-01-01T00:00:00.000Z", 2_000L, null, null), null)

        manager.refreshMessages()

        var html: String? = null
        settle(15_000) {
            DatabaseHelper.instance!!.readableDatabase
                .rawQuery("SELECT IN_APP_MESSAGE_HMTL FROM inappmessage WHERE MC_ID = 'msg-2'", null)
                .use { if (it.moveToFirst()) html = it.getString(0) }
            html != null
        }
        assertEquals(true, html?.contains("Which season are you?"))
    }
}
