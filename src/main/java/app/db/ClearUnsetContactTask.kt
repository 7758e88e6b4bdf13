package app.db

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Empties the unset-contact cache (table "valtenia"), then runs [onCleared] and [onDone] on the
 * main thread; they run even when no database is set.
 */
class ClearUnsetContactTask(
    private val databaseHolder: DatabaseHolder,
    private val onCleared: (() -> Unit)?,
    private val onDone: (() -> Unit)?
) {
    suspend fun run() {
        databaseHolder.database?.writableDatabase?.delete("valtenia", null, null)
        withContext(Dispatchers.Main) {
            onCleared?.invoke()
            onDone?.invoke()
        }
    }
}
