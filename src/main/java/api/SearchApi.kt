/*
 * Searches buzzes with a query string built from the given map's entries, and returns a Call of
 * WeaverResponse.
 */
package api

import com.velvera.services.models.WeaverResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.QueryMap

interface SearchApi {

    @Headers("Content-Type: application/json;charset=utf-8")
    @GET("v1/search/buzzes")
    fun searchBuzzes(@QueryMap parameters: Map<String, String>): Call<WeaverResponse>
}
