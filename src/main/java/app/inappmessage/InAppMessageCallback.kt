package app.inappmessage

import android.content.ContentValues
import app.inappmessage.db.LoadLatestInAppMessageJob
import app.inappmessage.mapping.InAppMessageMapper
import inappmodel.InAppMessageProperties
import org.json.JSONObject

/**
 * Where a fetched in-app message goes: its content is stored in [inAppManager]'s in-app message
 * table (inappmessage) and the newest stored message goes to the screen. [requestType] is the row of the fetch request it answers.
 */
class InAppMessageCallback(val inAppManager: InAppMessageManager, val requestType: Int) {

    /** [content] is the server's JSON answer for [message]. */
    fun onFetched(message: InAppMessageProperties, content: String) {
        val json = JSONObject(content)
        val database = inAppManager.eventDispatcher
        database.launchTask {
            database.databaseHelper?.writableDatabase?.insert("inappmessage", null, ContentValues().apply {
                put("MC_ID", message.id)
                put("IN_APP_MESSAGE_HMTL", json.optString("content"))
                put("IN_APP_MESSAGE_TYPE", json.optString("inAppType"))
                put("EXPIRATION_TIME", message.expirationTime)
                put("TIME_IN_MILLIS", message.timeInMillis)
                put("IS_IN_APP_MESSAGE_SHOWN", 0)
            })
            LoadLatestInAppMessageJob(database, InAppMessageMapper(database)).run()
        }
    }
}
