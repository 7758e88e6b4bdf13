/*
 * Builds one Gson on first use and hands it to every Retrofit builder passed to install, so all
 * API clients read JSON the same way. The Gson has custom deserializers for the feed and sub-buzz
 * model types, and safe adapters for Boolean, Int and Long. install adds two converter factories
 * in a fixed order: the wrapping factory first, then Gson.
 */
package converters

import app.network.call.WrappedResponseBodyConverterFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.velvera.common.services.gson.SafeBooleanAdapter
import com.velvera.common.services.gson.SafeIntegerAdapter
import com.velvera.common.services.gson.SafeLongAdapter
import com.velvera.services.gson.FeedApiContentDeserializer
import com.velvera.services.gson.OEmbedDeserializer
import com.velvera.services.gson.RendersDeserializer
import com.velvera.services.gson.SubBuzzDeserializer
import com.velvera.services.gson.TweetMetadataDeserializer
import com.velvera.services.gson.UnsupportedSubBuzzDeserializer
import com.velvera.services.gson.WeaverItemDeserializer
import com.velvera.services.models.feedapi.Content
import com.velvera.services.models.subbuzz.BFPSubBuzz
import com.velvera.services.models.subbuzz.SubBuzz
import com.velvera.services.models.subbuzz.TweetSubBuzz
import com.velvera.services.models.subbuzz.UnsupportedSubBuzz
import com.velvera.services.models.weaver.WeaverItem
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The JSON set-up every API client shares: the models' polymorphic and lenient readers. */
object ConverterSetup {

    /**
     * Built once, on first read, by Kotlin's default synchronized lazy; each later read and each
     * install call gets the same instance.
     */
    @JvmStatic
    val gson: Gson by lazy {
        // Gson matches these adapters to the exact declared type. So each primitive is registered
        // twice: the primitive class covers Int fields and the boxed class covers Int? fields. A
        // field typed with a subclass of a registered model is read by Gson's default reader
        // unless that subclass is registered too, as UnsupportedSubBuzz is.
        GsonBuilder()
            .registerTypeAdapter(WeaverItem::class.java, WeaverItemDeserializer())
            .registerTypeAdapter(SubBuzz::class.java, SubBuzzDeserializer())
            .registerTypeAdapter(UnsupportedSubBuzz::class.java, UnsupportedSubBuzzDeserializer())
            .registerTypeAdapter(Content::class.java, FeedApiContentDeserializer())
            .registerTypeAdapter(BFPSubBuzz.BfpData.Data.OembedData::class.java, OEmbedDeserializer())
            .registerTypeAdapter(BFPSubBuzz.BfpData.Renders::class.java, RendersDeserializer())
            .registerTypeAdapter(TweetSubBuzz.Metadata::class.java, TweetMetadataDeserializer())
            .registerTypeAdapter(Boolean::class.java, SafeBooleanAdapter())
            .registerTypeAdapter(Boolean::class.javaObjectType, SafeBooleanAdapter())
            .registerTypeAdapter(Int::class.java, SafeIntegerAdapter())
            .registerTypeAdapter(Int::class.javaObjectType, SafeIntegerAdapter())
            .registerTypeAdapter(Long::class.java, SafeLongAdapter())
            .registerTypeAdapter(Long::class.javaObjectType, SafeLongAdapter())
            .create()
    }

    /** An empty response body reads as null (the app's wrapping factory); the rest through [gson]. */
    @JvmStatic
    fun install(builder: Retrofit.Builder) {
        // Retrofit asks converter factories in the order they were added, so this one sees each
        // response type before Gson does.
        builder.addConverterFactory(WrappedResponseBodyConverterFactory())
        // Gson's factory accepts any type, so it must stay last; any factory added after it would
        // never be reached.
        builder.addConverterFactory(GsonConverterFactory.create(gson))
    }
}
