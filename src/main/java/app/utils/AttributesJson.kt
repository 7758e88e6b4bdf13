/*
 * Converts attribute maps to and from org.json objects. toJsonObject maps each typed attribute
 * value to a JSON value and writes it under its key, turning dotted keys into nested objects.
 * parseAttributes reads the top-level members of a JSON string into typed Property values.
 * parseAddress and optStringOrNull read single fields and leave defaults when a key is absent.
 */
package app.utils

import app.attributes.ArrayValue
import app.attributes.AttributeValue
import app.attributes.BooleanValue
import app.attributes.DateValue
import app.attributes.GeoValue
import app.attributes.NumericValue
import app.attributes.StringValue
import app.property.Property
import org.json.JSONArray
import org.json.JSONObject
import java.util.AbstractMap
import java.util.HashMap

internal object AttributesJson {
    fun toJsonObject(attributes: AbstractMap<String, AttributeValue>): JSONObject {
        val jsonObject = JSONObject()

        attributes.forEach { entry ->
            val key = entry.key
            // Attributes with an empty key are skipped and never appear in the output.
            if (key.isEmpty()) return@forEach

            // Null string or number values map to JSONObject.NULL, because putting a plain null
            // would remove the key instead of writing it; any unknown value type maps to NULL as
            // well.
            val item: Any? = when (val value = entry.value) {
                is StringValue -> value.value ?: JSONObject.NULL
                is NumericValue -> value.value ?: JSONObject.NULL
                is BooleanValue -> value.value
                is ArrayValue -> JSONArray().apply {
                    for (element in value.value) {
                        put(element)
                    }
                }
                is DateValue -> TimeUtils.formatTimestamp(value.value)
                is GeoValue -> JSONObject().apply {
                    // These field names are the same ones parseAddress reads back.
                    put("street_address", value.streetAddress)
                    put("street_address2", value.streetAddress2)
                    put("postal_code", value.postalCode)
                    put("country", value.country)
                    put("state", value.state)
                    put("city", value.city)
                    put("tz", value.tz)
                }
                else -> JSONObject.NULL
            }

            try {
                // A key without dots is written directly and replaces any earlier value stored
                // under the same key.
                if (!key.contains(".")) {
                    jsonObject.put(key, item)
                } else {
                    // Dotted keys are stored as nested objects
                    val keys = key.split(".")
                    val parents = mutableListOf<String>()
                    val jsonParents = mutableListOf<JSONObject>()
                    var parent = jsonObject

                    for ((index, splitKey) in keys.withIndex()) {
                        // An existing segment is descended into; getJSONObject throws if that
                        // segment holds a non-object, and the catch below then drops only this
                        // attribute.
                        if (parent.has(splitKey)) {
                            parents.add(splitKey)
                            jsonParents.add(parent)

                            parent = parent.getJSONObject(splitKey)
                        } else {
                            // On the last segment the value goes straight into the deepest object
                            // that already exists. For example, with {"a":{}} and the key "a.b",
                            // the value ends up at a.b.
                            if (keys.size - index == 1) {
                                parent.put(splitKey, item)
                                break
                            }

                            // Build the missing branch from the innermost key outwards
                            var linked = JSONObject()
                            var nested: Any? = item
                            // For the key "a.b.c" with no "a" yet, index is 0. The loop builds
                            // {"c":item}, then {"b":{"c":item}}, and that object is put under "a".
                            for (childIndex in keys.lastIndex downTo index + 1) {
                                linked = JSONObject()
                                linked.put(keys[childIndex], nested)
                                nested = linked
                            }
                            parent.put(splitKey, linked)
                            break
                        }
                    }
                }
            } catch (e: Exception) {
                // A failure on one key is printed, and the remaining attributes are still
                // converted.
                e.printStackTrace()
            }
        }

        return jsonObject
    }

    /**
     * Returns null only for null input; malformed JSON is printed and gives an empty map.
     */
    fun parseAttributes(string: String?): HashMap<String, Property>? {
        if (string == null) return null

        val map = HashMap<String, Property>()

        try {
            val jsonObject = JSONObject(string)
            val names = jsonObject.names()
            if (names != null) {
                for (i in 0 until names.length()) {
                    val key = names.getString(i)
                    // Int and Long values are widened to Double. JSON null and any other type fall
                    // to the else branch, where the as? cast yields a StringProperty holding null.
                    val property = when (jsonObject.opt(key)) {
                        is String -> Property.StringProperty(jsonObject.optString(key))
                        is Int, is Long -> Property.NumericProperty((jsonObject.opt(key) as Number).toDouble())
                        is Double -> Property.NumericProperty(jsonObject.opt(key) as Double)
                        is Boolean -> Property.BooleanProperty(jsonObject.opt(key) as Boolean)
                        is JSONObject -> Property.JSONObjectProperty(jsonObject.optJSONObject(key) as JSONObject)
                        is JSONArray -> Property.JSONArrayProperty(jsonObject.opt(key) as JSONArray)
                        else -> Property.StringProperty(jsonObject.opt(key) as? String)
                    }
                    // Member names in a JSONObject are unique, so each key is written once.
                    map[key] = property
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return map
    }

    /**
     * Null input gives an empty GeoValue; only the keys present in the JSON overwrite its fields.
     */
    fun parseAddress(json: JSONObject?): GeoValue {
        val address = GeoValue()
        json?.let {
            if (json.has("street_address")) {
                address.streetAddress = json.getString("street_address")
            }
            if (json.has("street_address2")) {
                address.streetAddress2 = json.getString("street_address2")
            }
            if (json.has("postal_code")) {
                address.postalCode = json.getString("postal_code")
            }
            if (json.has("country")) {
                address.country = json.getString("country")
            }
            if (json.has("state")) {
                address.state = json.getString("state")
            }
            if (json.has("city")) {
                address.city = json.getString("city")
            }
            if (json.has("tz")) {
                address.tz = json.getString("tz")
            }
        }
        return address
    }

    fun optStringOrNull(key: String, json: JSONObject): String? {
        // A missing key and an explicit JSON null both return null.
        return if (json.has(key) && !json.isNull(key)) {
            json.getString(key)
        } else null
    }
}
