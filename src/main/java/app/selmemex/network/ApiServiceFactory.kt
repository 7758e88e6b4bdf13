/*
 * Builds the four Retrofit service clients from one shared setup: a kotlinx Json that ignores
 * unknown keys, an OkHttp client with 10-second connect, read and write timeouts, and a JSON
 * converter. All services share one base URL, made from ServerSettings.baseUrl plus the path of
 * the given URL.
 */
package app.selmemex.network

import apiconfig.ServerSettings
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.selmemex.ats.model.ErrorBody
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

class ApiServiceFactory(
    baseUrl: String,
) {

    val geolocationService: GeolocationService
    val configurationService: ConfigurationService
    val envelopeService: EnvelopeService
    val bloomFilterService: BloomFilterService



    init {
        // Initialize Json with custom settings
        val json = Json(builderAction = JsonSettings)
        val okHttpClient = OkHttpClient().newBuilder()
            .connectTimeout(10L, TimeUnit.SECONDS)
            .readTimeout(10L, TimeUnit.SECONDS)
            .writeTimeout(10L, TimeUnit.SECONDS)
            .build()

        val contentType = "application/json".toMediaType()

        val retrofit = Retrofit.Builder()
            .addConverterFactory(json.asConverterFactory(contentType))
            // The SDK's hosts are the server stand-in (apiconfig.ServerSettings); the path is kept.
            .baseUrl(ServerSettings.baseUrl + java.net.URI(baseUrl).path.removePrefix("/"))
            .client(okHttpClient)
            .build()
        // create only builds a proxy, and no request is sent until a service method is called.
        geolocationService =
            retrofit.create(GeolocationService::class.java)
        configurationService =
            retrofit.create(ConfigurationService::class.java)
        envelopeService =
            retrofit.create(EnvelopeService::class.java)
        bloomFilterService =
            retrofit.create(BloomFilterService::class.java)
        // Resolves the converter for error bodies up front
        retrofit.responseBodyConverter<ErrorBody>(ErrorBody::class.java, arrayOf())
    }
}
