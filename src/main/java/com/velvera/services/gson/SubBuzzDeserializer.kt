/*
 * Picks the concrete SubBuzz class for one JSON object from its "form" field, refined by
 * "format_name" for bfp and by "source" for embed and video, then has Gson deserialize the same
 * object as that class. A missing or unknown form maps to UnsupportedSubBuzz, and any exception
 * while choosing or deserializing is answered by a second attempt as UnsupportedSubBuzz.
 */
package com.velvera.services.gson

import jsonutils.asStringOrNull

import com.velvera.services.models.subbuzz.BFPSubBuzz
import com.velvera.services.models.subbuzz.ConnatixSubBuzz
import com.velvera.services.models.subbuzz.ContentGateSubBuzz
import com.velvera.services.models.subbuzz.CorrectionUpdateSubBuzz
import com.velvera.services.models.subbuzz.ImageSubBuzz
import com.velvera.services.models.subbuzz.InstagramSubBuzz
import com.velvera.services.models.subbuzz.LinkSubBuzz
import com.velvera.services.models.subbuzz.PhotoSetSubBuzz
import com.velvera.services.models.subbuzz.ProductSubBuzz
import com.velvera.services.models.subbuzz.QuizSubBuzz
import com.velvera.services.models.subbuzz.SubBuzz
import com.velvera.services.models.subbuzz.TextSubBuzz
import com.velvera.services.models.subbuzz.UnsupportedSubBuzz
import com.velvera.services.models.subbuzz.YoutubeSubBuzz
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class SubBuzzDeserializer : JsonDeserializer<SubBuzz?> {

    override fun deserialize(rootJson: JsonElement, typeOfT: Type, context: JsonDeserializationContext): SubBuzz? {
        // A JSON null becomes null; a non-object root throws before the try is reached.
        if (rootJson.isJsonNull) return null
        val rootObj = rootJson.asJsonObject
        return try {
            val form = rootObj["form"]?.asStringOrNull()

            val subBuzzClass = when {
                form == null -> UnsupportedSubBuzz::class.java

                // For example, form "bfp" with format_name "quiz" gives QuizSubBuzz, while a
                // missing or unlisted format_name gives the generic BFPSubBuzz.
                form == "bfp" -> when (rootObj["format_name"]?.asStringOrNull()) {
                    "connatix_video" -> ConnatixSubBuzz::class.java
                    "quiz" -> QuizSubBuzz::class.java
                    "product_subbuzz" -> ProductSubBuzz::class.java
                    "content_gate" -> ContentGateSubBuzz::class.java
                    else -> BFPSubBuzz::class.java
                }

                // Updates and corrections share one model class.
                form == "update"      -> CorrectionUpdateSubBuzz::class.java
                form == "correction"  -> CorrectionUpdateSubBuzz::class.java

                // Only instagram embeds and youtube videos get a model; any other or missing
                // source is unsupported.
                form == "embed" ->
                    if (rootObj["source"]?.asStringOrNull() == "instagram") InstagramSubBuzz::class.java else UnsupportedSubBuzz::class.java

                form == "video" ->
                    if (rootObj["source"]?.asStringOrNull() == "youtube") YoutubeSubBuzz::class.java else UnsupportedSubBuzz::class.java

                form == "photo_set" -> PhotoSetSubBuzz::class.java
                form == "image"     -> ImageSubBuzz::class.java
                form == "text"      -> TextSubBuzz::class.java
                form == "link"      -> LinkSubBuzz::class.java

                // catch-all for unknown form types
                else -> UnsupportedSubBuzz::class.java
            }
            // The concrete class chosen above, not SubBuzz, is passed as the target type.
            context.deserialize<SubBuzz>(rootObj, subBuzzClass)
        } catch (e: Exception) {
            // This retry sits in the catch block, so an exception raised here is not caught and
            // reaches the caller.
            context.deserialize<SubBuzz>(rootObj, UnsupportedSubBuzz::class.java)
        }
    }
}
