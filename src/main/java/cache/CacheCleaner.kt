package cache

import analytics.AnalyticsTracker
import app.error.ApiError

/** Drops everything the SDK keeps for the previous contact once another contact is set. */
object CacheCleaner {
    /** Empties every table of the SDK database, off the main thread; [tracker] is the SDK's tracker. */
    fun clear(@Suppress("UNUSED_PARAMETER") tracker: AnalyticsTracker?) {
        val repository = ApiError()
        repository.launchTask {
            val db = repository.dbHelper.writableDatabase
            val tables = ArrayList<String>()
            db.rawQuery(
                "SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence')",
                null
            ).use { cursor ->
                while (cursor.moveToNext()) tables.add(cursor.getString(0))
            }
            tables.forEach { db.delete("\"$it\"", null, null) }
        }
    }
}
