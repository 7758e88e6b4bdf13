package app.ats

import org.junit.Rule
import stubserver.StubServerRule
import android.content.Context
import android.os.Looper
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.ats.callbacks.EnvelopeCallback
import app.ats.helper.AtsManagerHelper
import app.ats.helper.LRError
import app.selmemex.SelmeMexInitCallback
import app.selmemex.envelope.fetchEnvelope
import com.selmemex.ats.database.LRAtsManagerDatabase
import com.selmemex.ats.model.Envelope
import com.selmemex.ats.model.LRAtsConfiguration
import com.selmemex.ats.model.LREnvelopeIdentifier
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The identity SDK, started as the sign-in starts it, after consent (US privacy string without opt-out) gets the
 * user's envelope from the server stand-in, keeps it in its database, and replaces it with the refreshed one.
 */
@RunWith(RobolectricTestRunner::class)
class IdentityEnvelopeTest {
    @get:Rule val server = StubServerRule()

    @After fun stop() = AtsManagerHelper.resetSdk()

    private fun <T> await(get: () -> T?): T {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun fetch(identifier: com.selmemex.ats.model.LRIdentifierData): Pair<Envelope?, LRError?> {
        var result: Pair<Envelope?, LRError?>? = null
        fetchEnvelope(identifier, object : EnvelopeCallback {
            override fun onEnvelopeFetched(envelope: Envelope?, error: LRError?) { result = envelope to error }
        })
        return await { result }
    }

    @Test fun envelopeFetchedStoredAndRefreshed() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("IABUSPrivacy_String", "1YNN").commit()
        // As the sign-in does it: the SDK starts with the user's hashed e-mail and fetches its envelope once ready.
        AtsManagerHelper.context = context
        AtsManagerHelper.initialize(LRAtsConfiguration("stub-config"),
            SelmeMexInitCallback("d108b279434fe1d54ac0f1da633564604b26c2e0e221d108b0fbadb87aba02c0", null))
        val first = await { LRAtsManagerDatabase.a?.b()?.getFirst()?.envelope19 }
        assertTrue(first.startsWith("Ao"))

        val (refreshed, error) = fetch(LREnvelopeIdentifier(first))
        assertEquals(null, error)
        assertNotEquals(first, refreshed!!.envelope)
        assertEquals(refreshed.envelope, LRAtsManagerDatabase.a!!.b().getFirst().envelope19)
    }
}
