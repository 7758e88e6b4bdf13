/*
 * Inserts two in-app messages through the repository's DatabaseHelper, then runs loadInAppMessage
 * on an IO coroutine and polls with settle until its callback has set the message. The callback
 * receives the loaded message and its row id, which the test captures into local variables.
 */
package app.inapp.message

import stubserver.settle
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.welnotec.WelnoTecRepository
import inappmodel.InAppMessageProperties
import inappmodel.MessageType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import storage.DatabaseHelper

@RunWith(RobolectricTestRunner::class)
class InAppMessageQueueTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val repository = WelnoTecRepository().apply { databaseHelper = DatabaseHelper(context) }

    @Test
    fun theNewestQueuedMessageIsLoadedWithItsUrlAndType() {
        insertInAppMessage(repository, InAppMessageProperties("old", MessageType.IN_APP, null, 1_000L, "http://x/old", null), null)
        // This insert has the later timestamp, 2000 against 1000, and its type is built from the
        // string value "inbox".
        insertInAppMessage(repository, InAppMessageProperties("new", MessageType.fromValue("inbox"), "2999-01-01T00:00:00.000Z", 2_000L, "http://x/new", "2999-01-01T00:00:00.000Z"), null)

        var loaded: InAppMessageProperties? = null
        var rowId = 0
        CoroutineScope(Dispatchers.IO).launch { loadInAppMessage(repository) { message, id -> loaded = message; rowId = id } }
        settle(5000) { loaded != null }

        assertEquals("new", loaded!!.id)
        assertEquals(MessageType.INBOX, loaded!!.messageType)
        assertEquals("http://x/new", loaded!!.url)
        // Row id 2 relies on a fresh table, where the second insert gets row 2.
        assertEquals(2, rowId)
    }
}
