/*
 * Builds an UnsupportedSubBuzz by hand from only the "form" and a format label, passing null for
 * the other four constructor arguments.
 */
package com.velvera.services.gson

import com.velvera.services.models.subbuzz.UnsupportedSubBuzz
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class UnsupportedSubBuzzDeserializer : JsonDeserializer<UnsupportedSubBuzz?> {

    override fun deserialize(
        rootJson: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): UnsupportedSubBuzz? {

        if (rootJson.isJsonNull) return null

        val rootObj = rootJson.asJsonObject

        // A missing or non-primitive form becomes "unknown".
        val form = if (rootObj["form"]?.isJsonPrimitive == true) {
            rootObj["form"].asString
        } else "unknown"

        // prefer "source" if it is a primitive, otherwise fall back to "format_name"
        val format = if (rootObj["source"]?.isJsonPrimitive == true) {
            rootObj["source"].asString
        } else if ((rootObj["format_name"]?.isJsonNull == false)) {
            rootObj["format_name"].asString
        } else null

        return UnsupportedSubBuzz(
            null,
            form,
            null,
            null,
            null,
            format
        )
    }

}
