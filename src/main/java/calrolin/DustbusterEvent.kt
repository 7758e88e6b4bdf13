/*
 * Parses one event from a JSON string and writes it back out through the q5 writers. The
 * constructor moves six known keys into fields and copies every other top-level key into
 * extraFields. toJson emits type and source, adds client_ts, device_id and session_id only for
 * non-v3 sources, then appends the extra fields through the recursive writeJsonValue. If either
 * JSON step fails, toJson logs the error and returns null.
 */
package calrolin

import android.text.TextUtils
import org.json.JSONException
import org.json.JSONObject
import q5.JsonArrayWriter
import q5.JsonObjectWriter
import q5.JsonWriter2
import logging.Logger2

internal class DustbusterEvent {
    val clientTs: Long
    val type: String
    val source: String
    val isV3: Boolean
    private val sessionId: String
    private val deviceId: String
    private var extraFields: HashMap<String, Any>? = null

    constructor(jsonString: String?) {
        // Throws JSONException if the string is not a JSON object, and the constructor has no
        // fallback for that.
        val jsonObject = JSONObject(jsonString)

        /* The event id is read but not used */
        jsonObject.optString("event_id")
        // optString and optLong give "" and 0 for absent keys, while getString below throws if
        // type or source is missing.
        sessionId = jsonObject.optString("session_id")
        deviceId = jsonObject.optString("device_id")
        clientTs = jsonObject.optLong("client_ts")
        type = jsonObject.getString("type")
        source = jsonObject.getString("source")
        // Case-sensitive substring test: a source of "android_v3" gives true, but "android_V3"
        // gives false.
        isV3 = source.contains("v3", false)

        val keysIter = jsonObject.keys()
        // The map is created whenever the object has any key, so it stays empty when every key is
        // reserved.
        if (keysIter.hasNext()) {
            extraFields = HashMap()

            while (keysIter.hasNext()) {
                val key = keysIter.next()

                // Reserved keys already have their own fields and would otherwise be written a
                // second time.
                if (reservedKeys.contains(key)) {
                    continue
                }

                extraFields!![key] = jsonObject.get(key)
            }
        }
    }

    fun toJson(): JsonObjectWriter? {
        val jsonObject = JsonObjectWriter()

        try {
            // For a v3 source these three fields are left out of the output entirely.
            if (!isV3) {
                jsonObject.put("client_ts", clientTs as Any)
                // Empty or missing ids are written as JSON null instead of "".
                jsonObject.put("device_id", if (TextUtils.isEmpty(deviceId)) JSONObject.NULL else deviceId)
                jsonObject.put("session_id", if (TextUtils.isEmpty(sessionId)) JSONObject.NULL else sessionId)
            }

            jsonObject.put("type", type)
            jsonObject.put("source", source)
        } catch (e: JSONException) {
            Logger2.error("Error writing JSON", e)
            return null
        }

        try {
            // A null map means the parsed object had no keys, so the core fields are returned as
            // they are.
            val map = extraFields ?: return jsonObject
            if (map.keys.size > 0) {
                for (anExtraField in map.keys) {
                    writeJsonValue(jsonObject, anExtraField, map[anExtraField])
                }
            }
        } catch (e: JSONException) {
            Logger2.error("Error writing JSON", e)
            return null
        }

        return jsonObject
    }

    companion object {
        private val reservedKeys = listOf("event_id", "session_id", "device_id", "client_ts", "type", "source")

        // recursively add JSON value, wrapping maps in JSONObjects, and collections in JSONArrays
        private fun writeJsonValue(writer: JsonWriter2, name: String?, value: Any?) {
            when (value) {
                is Map<*, *> -> {
                    val objectWriter = JsonObjectWriter()
                    for (key in value.keys) {
                        // Keys are cast to String, so a map with keys of another type throws
                        // ClassCastException.
                        writeJsonValue(objectWriter, key as String, value[key])
                    }
                    writer.writeValue(objectWriter, name)
                }
                is Collection<*> -> {
                    val arrayWriter = JsonArrayWriter()
                    for (item in value) {
                        // Array items are written with a null name.
                        writeJsonValue(arrayWriter, null, item)
                    }

                    writer.writeValue(arrayWriter, name)
                }
                is Array<*> -> {
                    val arrayWriter = JsonArrayWriter()
                    for (item in value) {
                        writeJsonValue(arrayWriter, null, item)
                    }

                    writer.writeValue(arrayWriter, name)
                }
                else -> writer.writeValue(value ?: JSONObject.NULL, name)
            }
        }
    }
}
