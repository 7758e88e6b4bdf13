/*
 * Replaces the Cache-Control header on responses with status 400 or higher; responses below 400
 * are returned exactly as received.
 */
package app.net.cache

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Marks error responses (HTTP 400 and above) as not cacheable.
 */
class NoStoreInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        return if (response.code >= 400) {
            // Removing the header first leaves a single Cache-Control value instead of adding to
            // whatever the server sent.
            response.newBuilder()
                .removeHeader("Cache-Control")
                .addHeader("Cache-Control", "no-store, max-age=0")
                .build()
        } else {
            response
        }
    }
}
