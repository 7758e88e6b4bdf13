/*
 * A Retrofit converter that turns a value into an OkHttp request body by encoding it to text with
 * a kotlinx serialization strategy and a string-based format.
 */
package cordial3

import app.auth.RequestBuilder
import com.google.android.gms.internal.ads.wu0
import retrofit2.Converter
import okhttp3.MediaType
import okhttp3.RequestBody
import requests.RequestSpec
import serialization.BodySerializer
import kotlinx.serialization.SerializationStrategy

class CordialRequestBodyConverter<T> : Converter<T, RequestBody> {

    /**
     * The fields are typed Any? so that either constructor's arguments fit; convert casts them to
     * the types the second constructor takes.
     */
    val contentType: Any?
    val value: Any?
    val serializer: Any?

    constructor(contentType: RequestSpec?, apiService: RequestBuilder?, cordialApiEndpoints: wu0) {
        this.contentType = contentType
        value = apiService
        serializer = cordialApiEndpoints
    }

    constructor(contentType: MediaType, saver: SerializationStrategy<T>?, serializer: BodySerializer.StringBased) {
        this.contentType = contentType
        value = saver
        this.serializer = serializer
    }

    // Encodes the value to a string and wraps it in a body of the stored content type
    override fun convert(value: T): RequestBody {
        val saver = this.value as SerializationStrategy<T>
        val stringSerializer = serializer as BodySerializer.StringBased
        val mediaType = contentType as MediaType
        // OkHttp uses the media type's charset here, or UTF-8 when the media type names none.
        return RequestBody.create(mediaType, stringSerializer.format.encodeToString(saver, value))
    }
}
