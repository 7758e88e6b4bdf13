package app.inbox.db

import app.inbox.data.InboxDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Clears all inbox messages from the local SQLite table, then continues on the
 * main dispatcher.
 */
class ClearInboxMessagesJob(
    private val inboxDatabase: InboxDatabase,
) {
    suspend fun run() {
        val writableDb = inboxDatabase.databaseHelper?.writableDatabase
        // This is the same table that DeleteInboxMessageJob and QueryFirstInboxMessageJob use.
        // With no helper, the cleared job still runs.
        writableDb?.delete("deleteinboxmessage", null, null)
        withContext(Dispatchers.Main) {
            InboxMessagesClearedJob().run()
        }
    }
}
