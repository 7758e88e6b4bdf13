/*
 * Both calls target the same JSON file and send the SDK version as a header; the HEAD variant
 * fetches only headers, so its body type is Void.
 */
package app.selmemex.network

import com.selmemex.ats.model.Configuration
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HEAD
import retrofit2.http.Header

interface ConfigurationService {
    @GET("ats_on_device_selmemex.json")
    suspend fun getConfiguration(@Header("lr-ats-sdk-version") sdkVersionCode: String): Response<Configuration>

    @HEAD("ats_on_device_selmemex.json")
    suspend fun deleteConfiguration(@Header("lr-ats-sdk-version") sdkVersionCode: String): Response<Void>
}
