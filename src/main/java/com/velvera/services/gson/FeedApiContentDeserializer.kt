/*
 * Gson deserializer that turns a feed envelope JSON object into Content, reading the shared fields
 * from the root and choosing a ContentType from the object_type value. Nested types such as
 * FeedSource, PackageFeed and each payload class are passed back to the supplied context, so their
 * own registered adapters or reflection apply. A known type whose content is absent or null, and
 * any unknown or missing type, becomes Unsupported with the raw content JSON, so unrecognized
 * items do not fail the whole parse.
 */
package com.velvera.services.gson

import com.velvera.services.models.feedapi.BfpPayload
import com.velvera.services.models.feedapi.Content
import com.velvera.services.models.feedapi.ContentType
import com.velvera.services.models.feedapi.FeedSource
import com.velvera.services.models.feedapi.GameCard
import com.velvera.services.models.feedapi.Package
import com.velvera.services.models.feedapi.PackageFeed
import com.velvera.services.models.feedapi.PostPromo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

internal class FeedApiContentDeserializer : JsonDeserializer<Content> {

    override fun deserialize(
        rootJson: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Content {
        // A JSON null root is rejected here, and a root that is not an object throws from
        // asJsonObject.
        if (rootJson.isJsonNull) throw JsonParseException("Content root was null")
        val rootObject = rootJson.asJsonObject

        // Each optional field is null when its key is missing or holds JSON null, but a present
        // value must convert to the requested type.
        val envelopeId = rootObject["id"]?.takeUnless { it.isJsonNull }?.asInt
        val ownerId = rootObject["owner_id"]?.takeUnless { it.isJsonNull }?.asInt
        val createdAt = rootObject["created_at"]?.takeUnless { it.isJsonNull }?.asDouble
        val feedSource = rootObject["feed_source"]?.takeUnless { it.isJsonNull }
            ?.let { context.deserialize<FeedSource?>(it, FeedSource::class.java) }
        val packageFeed = rootObject["package_feed"]?.takeUnless { it.isJsonNull }
            ?.let { context.deserialize<PackageFeed?>(it, PackageFeed::class.java) }
        // object_type may be a plain string or an object with a name field, so {"name":"package"}
        // gives "package"; an array, or a name that is not a primitive, gives null.
        val objectType = rootObject["object_type"]?.takeUnless { it.isJsonNull }?.let {
            when {
                it.isJsonPrimitive -> it.asString
                it.isJsonObject -> it.asJsonObject["name"]?.takeIf { name -> name.isJsonPrimitive }
                    ?.asString

                else -> null
            }
        }

        val contentElement = rootObject["content"]
        // The root "id" is only needed by post promos; without it they become Unsupported
        val contentId = envelopeId

        val contentType = when (objectType) {
            "post_promo" -> {
                val payload = contentElement
                    ?.takeUnless { it.isJsonNull }
                    ?.let { context.deserialize<PostPromo>(it, PostPromo::class.java) }
                // Post promos need both a payload and the root id, because PostPromoContent is
                // built from the id.
                if (payload != null && contentId != null) {
                    ContentType.PostPromoContent(contentId, payload)
                } else {
                    ContentType.Unsupported(
                        name = "post_promo",
                        rawContentJson = contentElement?.toString()
                    )
                }
            }
            "package" -> {
                val payload = contentElement
                    ?.takeUnless { it.isJsonNull }
                    ?.let { context.deserialize<Package>(it, Package::class.java) }
                // Without a payload the result is Unsupported tagged with the type name;
                // rawContentJson is null if the key is absent and "null" if it holds JSON null.
                if (payload != null) {
                    ContentType.PackageContent(payload)
                } else {
                    ContentType.Unsupported(
                        name = "package",
                        rawContentJson = contentElement?.toString()
                    )
                }
            }
            "bfp_content" -> {
                val payload = contentElement
                    ?.takeUnless { it.isJsonNull }
                    ?.let { context.deserialize<BfpPayload>(it, BfpPayload::class.java) }
                if (payload != null) {
                    ContentType.BfpContent(payload)
                } else {
                    ContentType.Unsupported(
                        name = "bfp_content",
                        rawContentJson = contentElement?.toString()
                    )
                }
            }
            "game_card" -> {
                val payload = contentElement
                    ?.takeUnless { it.isJsonNull }
                    ?.let { context.deserialize<GameCard>(it, GameCard::class.java) }
                if (payload != null) {
                    ContentType.GameCardContent(payload)
                } else {
                    ContentType.Unsupported(
                        name = "game_card",
                        rawContentJson = contentElement?.toString()
                    )
                }
            }
            else -> {
                // A missing object_type is recorded under a fixed placeholder, so this branch
                // never passes a null name to Unsupported.
                ContentType.Unsupported(
                    name = objectType ?: "__missing_object_type__",
                    rawContentJson = contentElement?.toString()
                )
            }
        }

        // Arguments are positional, and the fifth Content field is always left null by this
        // deserializer.
        return Content(
            envelopeId,
            ownerId,
            createdAt,
            feedSource,
            null,
            objectType,
            contentType,
            packageFeed,
        )
    }
}
