/*
 * Reads the newest row of the inappmessage table (highest TIME_IN_MILLIS), rebuilds an
 * InAppMessage from its columns and passes it to the mapper's getTaskCallback on the main
 * dispatcher. The query runs on the caller's dispatcher, and only the callback moves to Main. An
 * empty table still reaches the mapper, as null. If the helper or the readable database is null,
 * no query runs and the mapper is never called.
 */
package app.inappmessage.db

import app.inappmessage.data.InAppMessageDatabase
import app.inappmessage.mapping.InAppMessageMapper
import app.inappmessage.model.InAppMessage
import app.inappmessage.model.InAppMessageRect
import app.inappmessage.model.InAppMessageType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the most recently received in-app message from the local SQLite table
 * and hands it to the mapper on the main dispatcher.
 */
class LoadLatestInAppMessageJob(
    private val inAppMessageDatabase: InAppMessageDatabase,
    private val inAppMessageMapper: InAppMessageMapper,
) {
    /**
     * The cursor stays open until the main-thread callback returns, because the withContext call
     * sits inside the use block.
     */
    suspend fun run() {
        val readableDb = inAppMessageDatabase.databaseHelper?.readableDatabase
        readableDb?.rawQuery(
            "SELECT * FROM inappmessage ORDER BY TIME_IN_MILLIS DESC",
            null
        )?.use { cursor ->
            var inAppMessage: InAppMessage? = null
            // moveToFirst is false on an empty result, so inAppMessage stays null and null is
            // handed on.
            if (cursor.moveToFirst()) {
                val inAppMessageId   = cursor.getString(cursor.getColumnIndex("MC_ID"))
                val inAppMessageHtml = cursor.getString(cursor.getColumnIndex("IN_APP_MESSAGE_HMTL"))
                val typeString       = cursor.getString(cursor.getColumnIndex("IN_APP_MESSAGE_TYPE"))
                val type             = InAppMessageType.fromString(typeString)
                // Columns are passed in START, TOP, END, BOTTOM order, which is the argument order
                // this constructor receives.
                val rect = InAppMessageRect(
                    cursor.getInt(cursor.getColumnIndex("START")),
                    cursor.getInt(cursor.getColumnIndex("TOP")),
                    cursor.getInt(cursor.getColumnIndex("END")),
                    cursor.getInt(cursor.getColumnIndex("BOTTOM"))
                )
                val expirationTime = cursor.getString(cursor.getColumnIndex("EXPIRATION_TIME"))
                val timeInMillis   = cursor.getLong(cursor.getColumnIndex("TIME_IN_MILLIS"))
                inAppMessage = InAppMessage(inAppMessageId, inAppMessageHtml, type, rect, expirationTime, timeInMillis)
                // Stored as an integer, and only 1 counts as shown, so 0 or any other value gives
                // false; it is set after construction as a property.
                val isShown = cursor.getInt(cursor.getColumnIndex("IS_IN_APP_MESSAGE_SHOWN")) == 1
                inAppMessage.isShown = isShown
            }
            withContext(Dispatchers.Main) {
                inAppMessageMapper.getTaskCallback(inAppMessage)
            }
        }
    }
}
