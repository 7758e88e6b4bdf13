package app.inappmessage.db

import app.inappmessage.data.InAppMessageDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Clears all in-app messages from the local SQLite table, then continues on the
 * main dispatcher.
 */
class ClearInAppMessagesJob(
    private val inAppMessageDatabase: InAppMessageDatabase,
) {
    suspend fun run() {
        val writableDb = inAppMessageDatabase.databaseHelper?.writableDatabase
        // With no database helper, the delete is skipped but the cleared job still runs.
        writableDb?.delete("inappmessage", null, null)
        withContext(Dispatchers.Main) {
            InAppMessagesClearedJob().run()
        }
    }
}
