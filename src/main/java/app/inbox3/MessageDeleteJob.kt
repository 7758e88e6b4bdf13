/*
 * Deletes in the caller's context, then clears MessageHandler on the main dispatcher.
 */
package app.inbox3

import app.extras.KbAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Removes a single message from the inbox table.
 */
suspend fun deleteMessage(store: KbAdapter, messageId: String) {
    // Without a dbHelper neither step runs. If no MC_ID matches, the handler is still cleared.
    store.dbHelper?.let { helper ->
        helper.writableDatabase.delete("inboxmessagecontent", "MC_ID=?", arrayOf(messageId))
        withContext(Dispatchers.Main) { MessageHandler.clear() }
    }
}
