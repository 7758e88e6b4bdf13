package api

import com.velvera.services.models.quizhub.GamePost
import com.velvera.services.models.quizhub.GamePostResponse
import com.velvera.services.models.quizhub.RoomDetailResponse
import com.velvera.services.models.quizhub.RoomInviteResponse
import com.velvera.services.models.quizhub.RoomListResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The quiz hub's rooms and games (the session cookie goes with every "/quiz-hub-api/v1" call). */
interface QuizHubApi {
    /** The user's quiz profile (games played by kind) and rooms (with the games waiting for them). */
    @GET("/quiz-hub-api/v1/rooms")
    suspend fun getRooms(@Query("user_id") userId: String): Response<RoomListResponse>

    /** A room: its members and the games played in it, with each member's entry. */
    @GET("/quiz-hub-api/v1/rooms/{room_id}")
    suspend fun getRoom(@Path("room_id") roomId: Long): Response<RoomDetailResponse>

    /** The user's rooms, each marked whether quiz [buzzId] is already in it. */
    @GET("/quiz-hub-api/v1/invites")
    suspend fun getInvites(@Query("user_id") userId: String, @Query("buzz_id") buzzId: String): Response<RoomInviteResponse>

    /** A quiz played: its result, into the room it names. */
    @POST("/quiz-hub-api/v1/games")
    suspend fun postGame(@Body game: GamePost): Response<GamePostResponse>
}
