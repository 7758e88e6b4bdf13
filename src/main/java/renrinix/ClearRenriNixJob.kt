/*
 * Deletes every row of contactcartitems, then runs ClearRenriNixAction on the main thread.
 */
package renrinix

import app.db.DatabaseHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

 class ClearRenriNixJob(private val dbHelper: DatabaseHolder) {
    suspend fun clearRenriNix() {
        // Without a helper, the delete is skipped but the main-thread action still runs.
        dbHelper.databaseHelper?.let { helper ->
            helper.writableDatabase.delete("contactcartitems", null, null)
        }
        withContext(Dispatchers.Main, ClearRenriNixAction(null, null))
    }
}
