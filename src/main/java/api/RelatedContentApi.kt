/*
 * Fetches related content and reading history for Android. Each map entry becomes one query
 * parameter, and both calls return a WeaverResponse.
 */
package api

import com.velvera.services.models.WeaverResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface RelatedContentApi{
    @GET("android/related-content")
    fun getRelatedContent(
        @QueryMap params: Map<String, String>
    ): Call<WeaverResponse>

    @GET("android/history")
    fun getHistory(
        @QueryMap params: Map<String, String>
    ): Call<WeaverResponse>
}
