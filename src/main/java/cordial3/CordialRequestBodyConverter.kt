package cordial3

import api.ApiService
import com.google.android.gms.internal.ads.wu0
import converter.BodyConverter
import okhttp3.MediaType
import okhttp3.RequestBody
import requests.RequestSpec
import serialization.BodySerializer
import valuetypes.ValueType

class CordialRequestBodyConverter<T> : BodyConverter<T, RequestBody> {

    /**
     * Typed Any? so both constructors can fill them. convert casts them back and expects the
     * MediaType constructor's types, otherwise it throws.
     */
    val contentType: Any?
    val value: Any?
    val serializer: Any?

    constructor(contentType: RequestSpec?, apiService: ApiService?, cordialApiEndpoints: wu0) {
        this.contentType = contentType
        value = apiService
        serializer = cordialApiEndpoints
    }

    constructor(contentType: MediaType, saver: ValueType?, serializer: BodySerializer.StringBased) {
        this.contentType = contentType
        value = saver
        this.serializer = serializer
    }

    // Encodes the value to a string and wraps it in a body of the stored content type
    override fun convert(value: T): RequestBody {
        // A null descriptor is passed on to encode as is.
        val saver = this.value as ValueType?
        val stringSerializer = serializer as BodySerializer.StringBased
        val mediaType = contentType as MediaType
        return RequestBody.create(mediaType, stringSerializer.format.encode(saver, value))
    }
}
