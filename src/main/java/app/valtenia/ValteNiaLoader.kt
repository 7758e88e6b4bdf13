/*
 * Reads the PRIMARY_KEY column of every valtenia row, wraps a value in a StringPair with an empty
 * name and hands the result to the listener on the Main dispatcher. With no database nothing is
 * queried and the listener is not called.
 */
package app.valtenia

import app.analytics4.ListAnalyticsListener
import app.db.DatabaseHolder
import app.model.StringPair
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

suspend fun loadContactLogouts(databaseHolder: DatabaseHolder, onLoaded: ListAnalyticsListener) {
    databaseHolder.database?.let { database ->
        val db = database.readableDatabase
        val cursor = db.query(
            "valtenia",
            arrayOf("PRIMARY_KEY"),
            null,
            null,
            null,
            null,
            null
        )
        try {

        // Only the last stored row is passed on
        val logoutsRef = Ref.ObjectRef<StringPair?>()
        if (cursor.moveToFirst()) {
            val schemaVersionIndex = cursor.getColumnIndex("PRIMARY_KEY")

            do {
                val schemaVersion = cursor.getString(schemaVersionIndex)
                logoutsRef.element = StringPair().apply {
                    name = ""
                    value = schemaVersion
                }
            } while (cursor.moveToNext())
        }

        // An empty table leaves the reference null, so the listener receives null.
        withContext(Dispatchers.Main) {
            notifyValteNia(onLoaded, logoutsRef)
        }
        } finally {
        // The cursor is closed after the listener has run on Main, or when that step fails.
        cursor.close()
        }
    }
}
