/*
 * Writes each given category as a row of the notificationcategory table, replacing any row it
 * conflicts with, then calls the writer on the main thread. With no database on the holder,
 * nothing is written and the writer is not called.
 */
package app.notification2

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import app.notify.category.NotificationCategory
import app.notify.contact.ValteNiaLambda
import ob.DefaultComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TaskSaveContinuation(
    private val holder: DefaultComponent,
    private val categories: ArrayList<NotificationCategory>,
    private val categoryWriter: ValteNiaLambda
) {
    suspend operator fun invoke() {
        val database = holder.database
        if (database != null) {
            categories.forEach { category ->
                val values = ContentValues()
                values.put("_id", category.id)
                values.put("NAME", category.name)
                // A null description leaves DESCRIPTION out of the values, so a replacing insert
                // gives that column its default.
                category.description?.let { description ->
                    values.put("DESCRIPTION", description)
                }
                values.put("STATE", category.state)
                val writableDatabase = database.writableDatabase
                writableDatabase.insertWithOnConflict(
                    "notificationcategory",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE,
                )
            }
            withContext(Dispatchers.Main) {
                categoryWriter.invoke()
            }
        }
    }

}
