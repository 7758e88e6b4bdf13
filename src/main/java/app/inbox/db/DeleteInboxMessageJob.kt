package app.inbox.db

import app.inbox.InboxDeleteCallback
import app.inbox.data.InboxDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Deletes a single inbox message from the local SQLite table by its row id,
 * then continues on the main dispatcher.
 */
class DeleteInboxMessageJob(
    private val inboxDatabase: InboxDatabase,
    private val deleteMessagePrimaryKey: Int,
    private val setInboxMessagePrimaryKey: InboxDeleteCallback,
) {
    suspend fun run() {
        // With no database helper, this returns before deleting, so InboxMessageDeletedJob never
        // runs.
        val writableDb = inboxDatabase.databaseHelper?.writableDatabase ?: return
        // For example, key 42 gives "_id=42". An id with no row deletes nothing, and the callback
        // still runs.
        val whereClause = "_id=" + deleteMessagePrimaryKey
        writableDb.delete("deleteinboxmessage", whereClause, null as Array<String>?)
        withContext(Dispatchers.Main) {
            InboxMessageDeletedJob(setInboxMessagePrimaryKey).run()
        }
    }
}
