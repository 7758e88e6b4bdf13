/*
 * Drives the upload callback with success, failure and error replies. It then checks the shared
 * upload flag, the cached cart rows and how often the analytics lambda ran. The repository reads
 * an in-memory database seeded with one cart row. The uploader and the callback share that
 * repository, so a cleared cart shows up as zero rows.
 */
package app.renrinix

import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import androidx.test.core.app.ApplicationProvider
import app.cordial.RenriNixCache
import app.cordial2.CordialConfig
import app.holder.ObjectHolder
import app.misc.DisposeAction
import app.session.SessionHelper
import cartstate.ContactOrderState
import app.storage.CordialPreferences
import com.google.android.gms.internal.ads.wu0
import com.velvera.common.analytics.cordial.CordialAnalytics
import consent.SdkSecurityUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.CordialRepository

@RunWith(RobolectricTestRunner::class)
class RenriNixCallbackTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val useCase = object : SessionHelper(), SdkSecurityUseCase {}
    private val repository = CordialRepository().apply {
        // A null name gives an in-memory database. onCreate runs on first open and seeds the
        // single row 'p1' that the tests count.
        databaseHelper = object : SQLiteOpenHelper(context, null, null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL("CREATE TABLE contactcartitems (PRODUCT_ID TEXT)")
                db.execSQL("INSERT INTO contactcartitems VALUES ('p1')")
            }
            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
    }
    private val uploader = RenriNixUploader(CordialConfig(null, null, wu0()), CordialPreferences(context), repository, useCase)
    /**
     * Counts calls of the lambda passed to CordialAnalytics. The failure test expects one call
     * after the failure reply and a second after the error reply.
     */
    private var flushed = 0
    private val callback = RenriNixCallback(
        RenriNixCache("device", "", emptyList()), uploader, CordialAnalytics(uploader) { flushed++ }
    )

    private fun cachedRows() =
        DatabaseUtils.queryNumEntries(repository.databaseHelper!!.readableDatabase, "contactcartitems")

    @Test
    fun acceptedUploadClearsTheCachedCartAndReleasesTheUpload() {
        assertEquals(1, cachedRows())
        // The flag is shared static state, so each test sets it itself instead of relying on test
        // order.
        ContactOrderState.uploadInProgress.set(true)
        callback.onSuccess("{\"success\":true}")
        assertFalse(ContactOrderState.uploadInProgress.get())
        val deadline = System.currentTimeMillis() + 5000
        // The rows are polled for up to five seconds because the clearing may finish after
        // onSuccess returns.
        while (cachedRows() > 0 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(0, cachedRows())
    }

    @Test
    fun failedUploadKeepsTheCartAndTheFlagButErrorsDisposeTheHeldUseCase() {
        ContactOrderState.uploadInProgress.set(true)
        callback.onFailure("{\"error\":\"bad\"}")
        assertTrue(ContactOrderState.uploadInProgress.get())
        assertEquals(1, flushed)

        useCase.pending = true
        // The error path disposes the held use case, which clears its pending flag. The cart row
        // still stays in place, as the last assertion checks.
        callback.onError("timeout", DisposeAction(ObjectHolder(useCase)))
        assertFalse(useCase.pending)
        assertEquals(2, flushed)
        assertEquals(1, cachedRows())
    }
}
