/*
 * Declares a GET of get-active-deals/{configurationId} that sends the access key as a header and
 * returns the raw Retrofit response wrapping a list.
 */
package app.selmemex.network

import com.selmemex.ats.model.BloomFilterResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

/**
 * Interface defining the Bloom Filter API endpoints.
 */
interface BloomFilterService {
    @GET("get-active-deals/{configurationId}")
    suspend fun getActiveDeals(
        @Header("sdk-access-key") accessKey: String,
        @Path("configurationId") configurationId: String
    ): Response<List<BloomFilterResponse>>
}
