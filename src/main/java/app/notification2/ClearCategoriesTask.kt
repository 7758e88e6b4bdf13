/*
 * Deletes every row of the notificationcategory table, then runs the source's clearAll on the main
 * thread; with no database on the holder, neither step happens.
 */
package app.notification2

import ob.DefaultComponent
import app.tasks.TaskSaveAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClearCategoriesTask(
    private val holder: DefaultComponent,
    private val source: TaskSaveAction
) {
    suspend operator fun invoke() {
        val database = holder.database
        if (database != null) {
            val writableDatabase = database.writableDatabase
            // Null where-clause and arguments match all rows.
            writableDatabase.delete(
                "notificationcategory",
                null,
                null,
            )
            withContext(Dispatchers.Main) {
                source.clearAll()
            }
        }
    }
}
