/*
 * Empties the inbox table, then clears MessageHandler on the main dispatcher.
 */
package app.inbox3

import app.extras.KbAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun cleanupInbox(store: KbAdapter) {
    store.dbHelper?.let {
        // Null selection and arguments delete every row. If dbHelper is null, the handler is still
        // cleared.
        it.writableDatabase.delete("inboxmessagecontent", null, null)
    }
    withContext(Dispatchers.Main) { MessageHandler.clear() }
}
