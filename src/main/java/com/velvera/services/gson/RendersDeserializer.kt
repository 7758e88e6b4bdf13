/*
 * Produces Renders from a JSON object, returning null for the whole value when "android" is a
 * primitive or JSON null, and otherwise handing the "android" subtree to Gson as the Android
 * model.
 */
package com.velvera.services.gson

import com.velvera.services.models.subbuzz.BFPSubBuzz
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class RendersDeserializer : JsonDeserializer<BFPSubBuzz.BfpData.Renders?> {

    override fun deserialize(rootJson: JsonElement, typeOfT: Type, context: JsonDeserializationContext): BFPSubBuzz.BfpData.Renders? {
        if (rootJson.isJsonNull) return null
        val rootObj = rootJson.asJsonObject

        val isAndroidPlaceholder = rootObj["android"]?.isJsonPrimitive == true ||
                rootObj["android"]?.isJsonNull == true

        val android = when {
            // This return leaves deserialize itself, so no Renders is built around a placeholder
            // value such as a string.
            isAndroidPlaceholder -> return null
            else -> context.deserialize<BFPSubBuzz.BfpData.Renders.Android>(
                rootObj["android"],
                BFPSubBuzz.BfpData.Renders.Android::class.java
            )
        }

        return BFPSubBuzz.BfpData.Renders(android = android)
    }
}
