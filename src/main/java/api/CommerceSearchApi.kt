/*
 * Declares a suspend commerce search whose query string is built from the entries of the given
 * parameter object. The result is wrapped in Response, so an HTTP error status does not throw.
 */
package api

import com.velvera.services.models.shopping.CommerceSearchServiceResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.QueryMap
import search.ActivityCallbacksAdapter

interface CommerceSearchApi {

    @Headers("Content-Type: application/json;charset=utf-8")
    @GET("commerce-search-api/v1/search/search")
    suspend fun searchCommerce(@QueryMap parameters: ActivityCallbacksAdapter):
            Response<CommerceSearchServiceResponse>
}
