/*
 * Connects a string-based Serializer to Retrofit. For each request or response type it gets a type
 * serializer from j0_2.h, using the format's c() value and the type, and wraps it with the
 * serializer in a converter; request converters also receive the media type.
 */
package app.json

import app.converter.RequestBodyConverter
import com.google.android.gms.internal.ads.ot1
import com.google.android.gms.internal.atv_ads_framework.j0_2
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class JsonConverterFactory constructor(private val mediaType: MediaType?, private val serializer: Serializer.StringBased) : Converter.Factory() {
    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>, retrofit: Retrofit
    ): Converter<*, RequestBody> {
        // The cast to rs.b_2 throws ClassCastException if format() returns any other type.
        val typeSerializer = j0_2.h((serializer.format() as rs.b_2).c(), type)
        return RequestBodyConverter<Any?>(mediaType, typeSerializer, serializer)
    }

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        val typeSerializer = j0_2.h((serializer.format() as rs.b_2).c(), type)
        return ot1<Any>(typeSerializer, serializer)
    }
}
