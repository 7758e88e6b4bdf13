/*
 * Debug preference that, when tapped, overwrites the app's "results_database" with a copy of the
 * bundled "results_database.db" asset. The init block sets its layout, key and title. onClick
 * deletes the current database, streams the asset into the database path and toasts on success.
 * Its finally block closes whichever streams were opened and publishes a ClickEvent on
 * clickEvents, even when the copy failed.
 */
package com.velvera.android.settings.debug

import android.content.Context
import android.util.AttributeSet
import android.widget.Toast
import androidx.preference.Preference
import app.payloads.ClickEvent
import com.velvera.android.R
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import events.EventRelay as ViewModelEventSubject
import logging.Logger

class QuizResultsPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : Preference(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Receives one ClickEvent per tap, published only after the copy attempt has ended.
     */
    val clickEvents = ViewModelEventSubject<ClickEvent>()

    init {
        layoutResource = R.layout.preference_buzzfeed
        key = context.getString(R.string.preference_key_quiz_results_database)
        title = "Prefill Quiz Results Database"
    }

    override fun onClick() {
        super.onClick()
        val dbName = "results_database"
        val dbPath = context.getDatabasePath(dbName)
        // Removing the old database first means the copy writes to an empty path rather than over
        // an existing file.
        context.deleteDatabase(dbName)
        // The asset is the database name plus ".db". An IOException from this open or from
        // FileOutputStream is caught and logged below.
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null

        try {
            inputStream = context.assets.open("${dbName}.db")
            outputStream = FileOutputStream(dbPath)
            inputStream.copyTo(outputStream)
            Toast.makeText(context, "Database prefilled", Toast.LENGTH_LONG).show()
        } catch (e: IOException) {
            Logger.error(e, "Error copying quiz results database")
        } finally {
            inputStream?.close()
            outputStream?.close()
            clickEvents.publish(ClickEvent())
        }
    }
}
