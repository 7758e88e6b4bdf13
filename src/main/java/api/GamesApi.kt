/*
 * Loads a static JSON list of additional games from the host root as a WeaverResponse.
 */
package api

import com.velvera.services.models.WeaverResponse
import retrofit2.Response
import retrofit2.http.GET

interface GamesApi {
    @GET("/app/bfapp-games-more.json")
    suspend fun getMoreGames(): Response<WeaverResponse>
}
