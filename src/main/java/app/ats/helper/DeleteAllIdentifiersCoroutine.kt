/*
 * Runs deleteAll on the database's c() result on the IO dispatcher; a null holder, database or c()
 * result makes it a no-op.
 */
package app.ats.helper

import com.selmemex.ats.database.LRAtsManagerDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.deleteAllIdentifiers() = withContext(Dispatchers.IO) {
    (AtsManagerHelper.databaseHolder?.database as LRAtsManagerDatabase?)
        ?.c()
        ?.deleteAll()
}
