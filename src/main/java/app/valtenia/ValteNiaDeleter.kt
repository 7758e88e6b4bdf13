/*
 * Clears every valtenia row if a database exists, then calls logoutSender.send() on Main, which
 * runs even without a database.
 */
package app.valtenia

import app.db.DatabaseHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.logout.LogoutSender

suspend fun deleteValteNia(databaseHolder: DatabaseHolder, logoutSender: LogoutSender) {
    databaseHolder.database?.let {
        it.writableDatabase.delete("valtenia", null, null)
    }
    withContext(Dispatchers.Main) {
        logoutSender.send()
    }
}
