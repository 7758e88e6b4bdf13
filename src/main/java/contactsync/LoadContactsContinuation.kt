/*
 * Reads the newest saved contact row from the local SQLite table, rebuilds it as a ResponseData
 * and passes the list to the completion on the main thread. Stored JSON attributes are turned back
 * into typed attribute values according to the runtime type of each JSON value. The push
 * notification status comes from shared preferences, not from the row. It pairs with saveContact,
 * which writes the rows that this function reads.
 */
package contactsync

import android.content.Context
import android.content.SharedPreferences
import app.error.ApiError
import app.model2.ContactStatus
import app.model2.ContactSubscribeStatus
import app.model2.ResponseData
import app.utils.AttributesJson
import app.attributes.BooleanValue
import app.attributes.DateValue
import app.attributes.NumericValue as DoubleValue
import app.attributes.ArrayValue as StringArrayValue
import app.attributes.StringValue
import cordial2.CordialService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.TreeMap

/**
 * Load SetContact from SQLITE database
 *
 * @param completion      Callback called after loading with loaded SetContact
 *
 */
internal suspend fun ApiError.loadContacts(completion: (ArrayList<ResponseData>) -> Unit) {
    val dbHelper = dbHelper
    // When the receiver has no dbHelper, nothing runs and the completion is never called.
    dbHelper?.let {
        // The query keeps only the row with the highest _id, so the list holds at most one
        // contact, and an empty table still calls the completion with an empty list.
        val cursor = dbHelper!!.readableDatabase.rawQuery(SELECT_LATEST_CONTACT_QUERY, null)
        var contactList = ArrayList<ResponseData>()
        if (cursor.moveToFirst()) {
            val primaryKey = cursor.getColumnIndex("PRIMARY_KEY")
            val token = cursor.getColumnIndex("TOKEN")
            val attributesKey = cursor.getColumnIndex("ATTR")
            val setSubscribeStatusKey = cursor.getColumnIndex("SUBSCRIBE_STATUS")
            do {
                // The service singleton is created on demand so that its appContext can open the
                // preferences.
                if (CordialService.instance == null) {
                    CordialService.instance = CordialService()
                }
                val config = CordialService.instance as CordialService
                val preferences: SharedPreferences = config.appContext
                    .getSharedPreferences("com.cordialsdk.api", Context.MODE_PRIVATE)
                // The push notification status is not stored in the row; it is read from
                // preferences on each pass, with an empty string as the default.
                val pushNotificationStatus = preferences.getString("NOTIFICATION_STATUS", "").toString()
                val status = ContactStatus.fromValue(pushNotificationStatus)
                var subscribeStatus: ContactSubscribeStatus? = null
                // A null column leaves subscribeStatus null, and a value that matches no
                // ContactSubscribeStatus falls back to SUBSCRIBED.
                if (cursor.getString(setSubscribeStatusKey) != null) {
                    subscribeStatus = ContactSubscribeStatus.values().firstOrNull { it.value == (cursor.getString(setSubscribeStatusKey)) } ?: ContactSubscribeStatus.SUBSCRIBED
                }
                val primaryKeyString = cursor.getString(primaryKey)
                val tokenString = cursor.getString(token)
                val attributesString = cursor.getString(attributesKey)

                var attributesSet: java.util.TreeMap<String, Any?>? = null
                if (attributesString != null) {
                    val attributes = HashMap<String, Any?>()
                    try {
                        val attributesJson = JSONObject(attributesString)
                        val sortedKeysList = attributesJson.names()
                        if (sortedKeysList != null) {
                            for (i in 0 until (sortedKeysList.length())) {
                                val key: String = sortedKeysList.getString(i)
                                // Each attribute is converted according to the runtime type that
                                // JSONObject gives its value.
                                when (attributesJson.opt(key)) {
                                    is String -> {
                                        val inputStr: String = attributesJson.opt(key) as String
                                        val tz = TimeZone.getTimeZone("GMT")
                                        var value: Date? = null
                                        // A string becomes a DateValue only if it parses with this
                                        // GMT pattern; any other string, such as "gold", throws
                                        // ParseException and is kept as a StringValue.
                                        try {
                                            val df =
                                                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.UK)
                                            df.timeZone = tz
                                            value =
                                                df.parse(inputStr) // Date in GMT
                                                    ?: Date()
                                        } catch (e: ParseException) {
                                            // not a date: stored as a plain string below
                                        }
                                        if (value == null) {
                                            attributes[key] = StringValue(inputStr)
                                        } else {
                                            attributes[key] = DateValue(value)
                                        }
                                    }
                                    is Int -> attributes[key] =
                                        DoubleValue((attributesJson.opt(key) as Int).toDouble())
                                    is Double -> attributes[key] = DoubleValue(attributesJson.opt(key) as Double)
                                    is Boolean -> attributes[key] = BooleanValue(attributesJson.opt(key) as Boolean)
                                    is JSONArray -> {
                                        val arr: JSONArray = attributesJson.opt(key) as JSONArray
                                        val newArray = ArrayList<String>()
                                        // Elements are read with getString, so [1, true] becomes
                                        // the strings "1" and "true".
                                        for (x in 0 until arr.length()) {
                                            newArray.add(arr.getString(x))
                                        }
                                        attributes[key] = StringArrayValue(newArray.toTypedArray())
                                    }
                                    is JSONObject -> {
                                        val addressObject = attributesJson.optJSONObject(key)
                                        // Only objects with a street_address key are kept, as
                                        // addresses; any other nested object leaves its key out of
                                        // the map.
                                        if (addressObject == null || addressObject.has("street_address")) {
                                            attributes[key] = AttributesJson.parseAddress(addressObject)
                                        }
                                    }
                                    else -> {
                                        // Values of other types, such as longs or JSON null, are
                                        // not strings here, so they are stored as a StringValue
                                        // holding null.
                                        val value = if (attributesJson.opt(key) is String) attributesJson.opt(key) as? String else null
                                        attributes[key] = StringValue(value)
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // A parse failure is only logged, and attributes converted before it are
                        // still kept.
                        e.printStackTrace()
                    }
                    // Copying into a TreeMap orders the attributes by key.
                    attributesSet = TreeMap(attributes)
                }
                // Row columns map onto generic ResponseData fields: the key goes to name, the
                // token to description, the subscribe status to actionInfo and the preference
                // status to content.
                val contact = ResponseData().apply {
                    name = primaryKeyString
                    attributes = attributesSet
                    type = ""
                    description = tokenString
                    actionInfo = subscribeStatus
                    content = status
                }
                contactList.add(contact)

            } while (cursor.moveToNext())
        }
        // The cursor is closed before switching threads, and the completion then runs on the main
        // dispatcher.
        cursor.close()
        withContext(Dispatchers.Main) {
            completion.invoke(contactList)
        }
    }
}


private const val SELECT_LATEST_CONTACT_QUERY = "SELECT * FROM setcontact ORDER BY _id DESC LIMIT 1"
