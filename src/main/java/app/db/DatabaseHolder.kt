package app.db

import android.database.sqlite.SQLiteOpenHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import storage.DatabaseHelper

/**
 * Holds the messaging SDK's SQLite helper (the SDK's shared one unless set); the SDK's jobs skip their query while
 * there is none.
 */
open class DatabaseHolder {
    var databaseHelper: SQLiteOpenHelper? = null
        get() = field ?: DatabaseHelper.instance

    /** The same helper, under the name the unset-contact cache jobs read. */
    val database: SQLiteOpenHelper? get() = databaseHelper

    private val jobScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Runs [task] off the main thread. */
    fun execute(task: ClearUnsetContactTask) {
        launchTask { task.run() }
    }

    /** Runs [block] off the main thread. */
    fun launchTask(block: suspend () -> Unit) {
        jobScope.launch { block() }
    }
}
