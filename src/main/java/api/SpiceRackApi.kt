/*
 * Declares the SpiceRack reads of a buzz, by ID or by path. Both send the same bfp_quiz flag, the
 * x-bfmem-token header and the app, os and s query values.
 */
package api

import com.velvera.services.models.SpiceRackResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface SpiceRackApi {

    @GET("/v4/buzz/{id}")
    fun getBuzz(
        @Path("id") id: String,
        @Query("bfp_quiz") enabled: Boolean,
        @Header("x-bfmem-token") membershipToken: String,
        @Query("app") app: String,
        @Query("os") platform: String,
        @Query("s") source: String
    ): Call<SpiceRackResponse>

    /**
     * The template has no slash before {path}, and the value is inserted unencoded, so the path
     * must begin with "/" and may contain slashes; for example, "/user/post" gives
     * /v4/buzz/user/post.
     */
    @GET("/v4/buzz{path}")
    fun getBuzzByPath(
        @Path("path", encoded = true) path: String,
        @Query("bfp_quiz") enabled: Boolean,
        @Header("x-bfmem-token") membershipToken: String,
        @Query("app") app: String,
        @Query("os") platform: String,
        @Query("s") source: String
    ): Call<SpiceRackResponse>
}
