/*
 * Reads the row with the smallest _id from deleteinboxmessage and reports its PRIMARY_KEY and
 * MC_ID, wrapped as InboxMessageRef, along with its _id. The report goes to the listener through
 * NotifyInboxCallbackJob on the main dispatcher. An empty table is reported as null with -1. A
 * null helper or database skips the listener entirely.
 */
package app.inbox.db

import app.inbox.data.InboxDatabase
import app.inbox.model.InboxMessageRef
import app.util.ResultCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Queries the local SQLite inbox table for the earliest message and hands the
 * matching entry and its row id back to the caller via [NotifyInboxCallbackJob].
 */
class QueryFirstInboxMessageJob(
    private val inboxDatabase: InboxDatabase,
    private val listener: ResultCallback,
) {
    suspend fun run() {
        inboxDatabase.databaseHelper?.readableDatabase?.rawQuery(
            "SELECT * FROM deleteinboxmessage ORDER BY _id ASC LIMIT 1",
            null,
        )
            ?.let { cursor ->
                var messageData: InboxMessageRef? = null
                // -1 is what the listener receives when no row is found.
                var messageLoopOffset = -1
                try {
                    if (cursor.moveToFirst()) {
                        val messageLoopIndex = cursor.getColumnIndex("_id")
                        val primaryKeyIndex = cursor.getColumnIndex("PRIMARY_KEY")
                        val mcIdKeyIndex = cursor.getColumnIndex("MC_ID")
                        // Column indices are looked up once before the loop. With LIMIT 1 the body
                        // runs at most once.
                        do {
                            val inboxMessageLoopCount = cursor.getInt(messageLoopIndex)
                            messageLoopOffset = inboxMessageLoopCount
                            val primaryKey = cursor.getString(primaryKeyIndex)
                            val mcId = cursor.getString(mcIdKeyIndex)
                            // A NULL in either column throws here. The finally block still closes
                            // the cursor, and the listener is not called.
                            messageData = InboxMessageRef(primaryKey!!, mcId!!)
                        } while (cursor.moveToNext())
                    }
                } finally {
                    // The cursor is closed before switching to Main, so the callback never holds
                    // it open.
                    cursor.close()
                }

                withContext(Dispatchers.Main) {
                    NotifyInboxCallbackJob(listener, messageData, messageLoopOffset).run()
                }
            }
    }
}
