/*
 * Reads all rows of the notificationcategory table into NotificationCategory objects and hands the
 * list to the callback on the main thread. The query runs on the caller's dispatcher, and if the
 * holder has no database the callback is never called.
 */
package app.notification2

import app.notify.category.NotificationCategory
import ob.DefaultComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QueryCategoriesTask(
    private val holder: DefaultComponent,
    private val callback: (ArrayList<NotificationCategory>) -> Unit
) {
    suspend operator fun invoke() {
        val database = holder.database
        if (database != null) {
            val readableDatabase = database.readableDatabase
            val cursor =
                readableDatabase.query(
                    "notificationcategory",
                    arrayOf(
                        "_id",
                        "NAME",
                        "DESCRIPTION",
                        "STATE",
                    ),
                    null,
                    null,
                    null,
                    null,
                    null,
                )
            val categories = ArrayList<NotificationCategory>()
            // An empty table skips the loop, so the callback still runs, with an empty list.
            if (cursor.moveToFirst()) {
                // Column indexes are looked up once, before the loop, and reused for every row.
                val indexId = cursor.getColumnIndex("_id")
                val indexName = cursor.getColumnIndex("NAME")
                val indexDescription = cursor.getColumnIndex("DESCRIPTION")
                val indexState = cursor.getColumnIndex("STATE")
                do {
                    val id = cursor.getString(indexId)
                    val name = cursor.getString(indexName)
                    val description = cursor.getString(indexDescription)
                    // Any positive STATE gives true; 0 or a negative value gives false.
                    val state = cursor.getInt(indexState) > 0
                    categories.add(
                        NotificationCategory(
                            id = id,
                            name = name,
                            description = description,
                            state = state,
                        )
                    )
                } while (cursor.moveToNext())
            }
            // Closed before the switch to the main thread, so the callback gets only the built
            // list.
            cursor.close()
            withContext(Dispatchers.Main) {
                callback(categories)
            }
        }
    }

}
