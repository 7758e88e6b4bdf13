/*
 * Inserts one contact as a new row of the setcontact table, and loadContacts reads that row back
 * while it is the newest one.
 */
package contactsync

import android.content.ContentValues
import app.error.ApiError
import app.model2.ResponseData
import app.utils.AttributesJson
import app.attributes.AttributeValue
import java.util.AbstractMap

/**
 * Saves set contact to local SQLITE database
 *
 * @param completion      Callback for handling post-save actions
 *
 */

internal fun ApiError.saveContact(contact: ResponseData, completion: (() -> Unit)?) {
    val db = dbHelper
    if (db != null) {
        val values = ContentValues().apply {
            put("PRIMARY_KEY", contact.name)
            // A null token, attribute map or subscribe status leaves its column out of the row.
            contact.description?.let {
                put("TOKEN", contact.description)
            }
            contact.attributes?.let {
                put("ATTR", AttributesJson.toJsonObject(it as AbstractMap<String, AttributeValue>).toString())
            }
            contact.actionInfo?.let {
                put("SUBSCRIBE_STATUS", contact.actionInfo?.value)
            }
        }
        // The result of the insert is not checked: the completion runs after it, and it does not
        // run at all when dbHelper is null.
        db.writableDatabase.insert("setcontact", null, values)
        completion?.invoke()
    }
}
