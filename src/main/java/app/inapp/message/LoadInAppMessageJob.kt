/*
 * Reads the newest stored in-app message and passes it, with its row id, to a completion on the
 * main thread. The query sorts by TIME_IN_MILLIS descending and keeps one row, so at most one
 * message is built. With an empty table the completion receives null and -1; with no database it
 * is never called.
 */
package app.inapp.message

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import inappmodel.InAppMessageProperties as InAppMessage
import inappmodel.MessageType
import app.welnotec.WelnoTecRepository

public suspend fun loadInAppMessage(config: WelnoTecRepository, completion: (InAppMessage?, Int) -> Unit) {
    
    val db = config.database

    if (db != null) {
        val sqLiteDatabase = db.readableDatabase
        // With rows at times 100 and 250, only the row at 250 comes back.
        val query = "SELECT * FROM fetchinappmessage ORDER BY TIME_IN_MILLIS DESC LIMIT 1"
        val cursor = sqLiteDatabase.rawQuery(query, null)

        var message: InAppMessage? = null
        var amId = -1

        if (cursor.moveToFirst()) {
            val idColumn = cursor.getColumnIndex("_id")
            val mcIdColumn = cursor.getColumnIndex("MC_ID")
            val typeColumn = cursor.getColumnIndex("IN_APP_MESSAGE_TYPE")
            val expirationColumn = cursor.getColumnIndex("EXPIRATION_TIME")
            val timeInMillisColumn = cursor.getColumnIndex("TIME_IN_MILLIS")
            val urlColumn = cursor.getColumnIndex("URL")
            val urlExpireAtColumn = cursor.getColumnIndex("URL_EXPIRE_AT")
            // Because of LIMIT 1 this body runs at most once; mcId and type are assigned to
            // non-null Strings, so a null in either column throws.
            do {
                amId = cursor.getInt(idColumn)
                val mcId: String = cursor.getString(mcIdColumn)
                val type: String = cursor.getString(typeColumn)
                val messageType = MessageType.fromValue(type)
                val expirationTime: String? = cursor.getString(expirationColumn)
                val timeInMillis: Long = cursor.getLong(timeInMillisColumn)
                val url: String? = cursor.getString(urlColumn)
                val urlExpireAt: String? = cursor.getString(urlExpireAtColumn)
                message = InAppMessage(mcId, messageType, expirationTime, timeInMillis, url, urlExpireAt)
            } while (cursor.moveToNext())
        }

        // The cursor is closed in finally only after the completion returns, so it is released
        // even if the dispatch or the callback throws.
        try {
            withContext(Dispatchers.Main) {
                completion.invoke(message, amId)
            }
        } finally {
            cursor.close()
        }
    }

}
