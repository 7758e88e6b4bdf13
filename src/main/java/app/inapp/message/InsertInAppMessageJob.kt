/*
 * Writes one in-app message as a new fetchinappmessage row, mapping each message property to its
 * own column, then calls the optional completion on the caller's thread. With no database there is
 * no insert and no completion.
 */
package app.inapp.message

import android.content.ContentValues
import inappmodel.InAppMessageProperties as InAppMessage
import app.welnotec.WelnoTecRepository

public fun insertInAppMessage(config: WelnoTecRepository, message: InAppMessage, completion: (() -> Unit)?) {
    val db = config.database

    if (db != null) {
        val values = ContentValues().apply {
            put("MC_ID", message.id)
            put("IN_APP_MESSAGE_TYPE", message.messageType.value)
            put("EXPIRATION_TIME", message.expirationTime)
            put("TIME_IN_MILLIS", message.timeInMillis)
            put("URL", message.url)
            put("URL_EXPIRE_AT", message.urlExpireAt)
        }

        val sqLiteDatabase = db.writableDatabase
        sqLiteDatabase.insert("fetchinappmessage", null, values)

        completion?.invoke()
    }
}
