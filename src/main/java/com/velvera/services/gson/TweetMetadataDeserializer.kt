/*
 * A Gson deserializer that turns a tweet metadata JSON object into TweetSubBuzz.Metadata, keeping
 * its entities, tweet and tweet_raw_data members as raw JSON strings.
 */
package com.velvera.services.gson

import com.velvera.services.models.subbuzz.TweetSubBuzz
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class TweetMetadataDeserializer : JsonDeserializer<Any> {
  override fun deserialize(
    rootJson: JsonElement,
    typeOfT: Type,
    context: JsonDeserializationContext
  ): Any? {
    // A JSON null yields null, and any other input that is not an object throws from asJsonObject.
    if (rootJson.isJsonNull) return null
    val rootJsonObject = rootJson.asJsonObject

    val entitiesJsonObject = rootJsonObject.getAsJsonObject("entities")
    val tweetJsonObject = rootJsonObject.getAsJsonObject("tweet")
    val tweetRawDataJsonObject = rootJsonObject.getAsJsonObject("tweet_raw_data")

    // An absent entities or tweet_raw_data member passes null to Metadata.
    return TweetSubBuzz.Metadata(
      entitiesJsonObject?.toString(),
      tweetJsonObject.toString(),
      tweetRawDataJsonObject?.toString()
    )
  }
}
