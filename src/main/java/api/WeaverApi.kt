package api

import com.velvera.services.models.WeaverResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The feed API by feed type (the article page's "trending" recirculation). */
interface WeaverApi {
    @GET("v1/feeds/{feedType}")
    fun getWeaverFeed(
        @Path("feedType") feedType: String,
        @Query("language") language: String,
        @Query("edition") edition: String,
        @Query("version") version: String,
    ): Call<WeaverResponse>
}
