/*
 * Retrofit converter factory that wraps the next matching response-body converter in
 * FeedCallbackAdapter.
 */
package app.network.call

import app.feed.callbacks.FeedCallbackAdapter
import java.lang.reflect.Type
import retrofit2.Converter
import retrofit2.Retrofit
import okhttp3.ResponseBody

public class WrappedResponseBodyConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        // Passing this as skipPast makes Retrofit search only the factories added after this one,
        // so the lookup never returns to this factory.
        val delegate = retrofit.nextResponseBodyConverter<Any>(this, type, annotations)
        @Suppress("UNCHECKED_CAST")
        return FeedCallbackAdapter(delegate) as Converter<ResponseBody, *>
    }
}
