/*
 * Deletes the fetchinappmessage row whose _id matches the given id, then runs the refresh action
 * on the main thread; with no database, neither step happens.
 */
package app.inapp.message

import app.inappmessage.actions.RefreshAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.welnotec.WelnoTecRepository

public suspend fun deleteInAppMessage(config: WelnoTecRepository, AM_ID: Int, deleteMessageBlock: RefreshAction) {
    val db = config.database

    if (db != null) {
        val sqLiteDatabase = db.writableDatabase
        sqLiteDatabase.delete("fetchinappmessage", "_id=" + AM_ID, null)

        withContext(Dispatchers.Main) {
            deleteMessageBlock.invoke()
        }
    }
}
