/*
 * Deletes every row of the fetchinappmessage table when a database is present, then asks the main
 * thread to clear fetched messages, even when no database exists.
 */
package app.inapp.message

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.welnotec.WelnoTecRepository

public suspend fun clearInAppMessages(config: WelnoTecRepository) {
    val db = config.database
    if (db != null) {
        val database: app.database7.DatabaseManager = db
        val sql = database.writableDatabase
        sql.delete("fetchinappmessage", null, null)
    }

    withContext(Dispatchers.Main) {
        clearFetchedMessages(Task.CLEAR_MESSAGE_STORE)
    }
}
