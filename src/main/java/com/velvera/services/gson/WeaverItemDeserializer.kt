/*
 * Chooses the concrete WeaverItem class for a JSON object from its "type" string and lets Gson
 * deserialize the object as that class, with a missing or unrecognized type mapped to
 * UnsupportedWeaverItem. No exception is caught here, so a failure inside the chosen class's
 * deserialization reaches the caller.
 */
package com.velvera.services.gson

import jsonutils.asStringOrNull

import com.velvera.services.models.weaver.UnsupportedWeaverItem
import com.velvera.services.models.weaver.WeaverBreakingBar
import com.velvera.services.models.weaver.WeaverCollection
import com.velvera.services.models.weaver.WeaverCommerceProduct
import com.velvera.services.models.weaver.WeaverCommerceSearchBuzz
import com.velvera.services.models.weaver.WeaverCommerceSearchProduct
import com.velvera.services.models.weaver.WeaverItem
import com.velvera.services.models.weaver.WeaverPackage
import com.velvera.services.models.weaver.WeaverPost
import com.velvera.services.models.weaver.WeaverProduct
import com.velvera.services.models.weaver.WeaverVideo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class WeaverItemDeserializer : JsonDeserializer<WeaverItem?> {

    override fun deserialize(rootJson: JsonElement, typeOfT: Type, context: JsonDeserializationContext): WeaverItem? {
        // A JSON null becomes null; any other non-object root makes asJsonObject throw.
        if (rootJson.isJsonNull) return null
        val rootObj = rootJson.asJsonObject
        val type = rootObj["type"]?.asStringOrNull()
        val cls: Class<*>? = when {
            type == null -> UnsupportedWeaverItem::class.java

            type == "post" ->
                WeaverPost::class.java

            // This is a substring match, so any type containing "package", such as "feed-package",
            // maps to WeaverPackage; type is known non-null here because of the null branch above.
            type.contains("package") ->
                WeaverPackage::class.java

            type == "breakingbar" ->
                WeaverBreakingBar::class.java

            type == "video" ->
                WeaverVideo::class.java

            type == "product" ->
                WeaverProduct::class.java

            type == "commerce-search-post" ->
                WeaverCommerceSearchBuzz::class.java

            type == "commerce-search-product" ->
                WeaverCommerceSearchProduct::class.java

            type == "commerce-product" ->
                WeaverCommerceProduct::class.java

            type == "shopping-collection" ->
                WeaverCollection::class.java

            // catch-all for unsupported types
            else ->
                UnsupportedWeaverItem::class.java
        }

        // Every branch assigns a class, so cls is never null when passed here.
        return context.deserialize<WeaverItem>(rootObj, cls)
    }

}
