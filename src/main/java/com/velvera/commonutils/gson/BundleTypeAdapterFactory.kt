/*
 * Gson asks create for every type and gets an adapter only for Bundle and its subclasses. Writing
 * walks the bundle's keys and turns each value into a JSON tree through the same Gson instance.
 * Reading parses one element and rebuilds bundles recursively through toBundle and putElement, so
 * types do not survive the round trip exactly.
 */
package com.velvera.commonutils.gson

import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.internal.Streams
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Lets Gson write a [Bundle] as a JSON object of its keys (each value through Gson) and read such an
 * object back into a Bundle of strings, numbers, booleans and nested bundles.
 */
class BundleTypeAdapterFactory : TypeAdapterFactory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // Returning null tells Gson to try its other factories for every type that is not a
        // Bundle.
        if (!Bundle::class.java.isAssignableFrom(type.rawType)) return null
        return object : TypeAdapter<Bundle>() {
            override fun write(out: JsonWriter, value: Bundle?) {
                if (value == null) {
                    out.nullValue()
                    return
                }
                val json = JsonObject()
                for (key in value.keySet()) {
                    // Each value is serialized by its runtime class, so values Gson cannot map
                    // fail here.
                    @Suppress("DEPRECATION")
                    json.add(key, gson.toJsonTree(value.get(key)))
                }
                Streams.write(json, out)
            }

            override fun read(reader: JsonReader): Bundle? {
                val element = JsonParser.parseReader(reader)
                // Input that is not a JSON object, such as a JSON null or an array, gives a null
                // bundle.
                return if (element.isJsonObject) toBundle(element.asJsonObject) else null
            }
        } as TypeAdapter<T>
    }

    private fun toBundle(json: JsonObject): Bundle = Bundle().apply {
        for ((key, value) in json.entrySet()) putElement(this, key, value)
    }

    private fun putElement(bundle: Bundle, key: String, value: JsonElement) {
        when {
            value.isJsonObject -> bundle.putBundle(key, toBundle(value.asJsonObject))
            value.isJsonPrimitive && value.asJsonPrimitive.isBoolean -> bundle.putBoolean(key, value.asBoolean)
            // Every number comes back as a double: an int 3 written as 3 is read back as 3.0.
            value.isJsonPrimitive && value.asJsonPrimitive.isNumber -> bundle.putDouble(key, value.asDouble)
            value.isJsonPrimitive -> bundle.putString(key, value.asString)
            // A JSON null becomes a key with a null string, so the key still exists in the bundle.
            value.isJsonNull -> bundle.putString(key, null)
            else -> bundle.putString(key, value.toString())
        }
    }
}
