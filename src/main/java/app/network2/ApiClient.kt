/*
 * Sends one blocking HTTP request per execute call and returns the raw result as a ServerResponse.
 * execute takes the method, parameters and headers from the AffiliateLinks options, and puts the
 * parameters into the query string for HttpMethod.Query or into a JSON body for any other method.
 * Each call reuses the same OkHttpClient and Gson instances.
 */
package app.network2

import com.auth0.android.request.internal.GsonProvider
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import request.AffiliateLinks

class ApiClient(
    connectTimeout: Int,
    readTimeout: Int
) {
    val defaultHeaders: Map<String, String> = emptyMap()
    // Both timeouts are fixed at 10 seconds; the constructor arguments are not used.
    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .build()
    val gson: Gson = GsonProvider.gson

    @Throws(IllegalArgumentException::class, IOException::class)
    fun execute(
        url: String,
        options: AffiliateLinks
    ): ServerResponse {
        val httpUrl = url.toHttpUrl()
        val requestBuilder = Request.Builder()
        val urlBuilder = httpUrl.newBuilder()

        val method = options.method as HttpMethod
        // Example: parameters {q: "news", page: 2} become ?q=news, and the non-string page is
        // dropped.
        if (method is HttpMethod.Query) {
            // Only string parameters are sent, as query parameters
            options.parameters.filterValues { it is String }.forEach { (key, value) ->
                urlBuilder.addQueryParameter(key, value as String)
            }
            requestBuilder.method(method.toString(), null)
        } else {
            val json = gson.toJson(options.parameters)
            requestBuilder.method(method.toString(), json.toRequestBody(JSON_MEDIA_TYPE))
        }

        // as binds tighter than +, so options.headers is cast first and added after the defaults,
        // and its values win on duplicate names; toHeaders throws IllegalArgumentException for an
        // invalid name or value.
        @Suppress("UNCHECKED_CAST")
        val headers = (defaultHeaders + options.headers as Map<String, String>).toHeaders()

        val request = requestBuilder
            .url(urlBuilder.build())
            .headers(headers)
            .build()

        // Blocks the calling thread. A network failure throws IOException, but a non-2xx status
        // still returns normally.
        val response = FirebasePerfOkHttpClient.execute(client.newCall(request))

        // The caller gets the body stream unread and must close it to release the connection.
        return ServerResponse(
            statusCode = response.code,
            body = response.body!!.byteStream(),
            headers = response.headers.toMultimap()
        )
    }

    companion object {
        @JvmField
        val JSON_MEDIA_TYPE: MediaType = "application/json; charset=utf-8".toMediaType()
    }
}
