/*
 * Wraps the quiz hub API for the signed-in user's rooms and games, turning every failure into
 * null. By default it builds its own Retrofit client from the app's shared HTTP client and base
 * URL. fetchRoom also publishes each room it gets on room.
 */
package com.velvera.android.quizhub

import api.QuizHubApi
import app.auth.AuthSession
import com.velvera.android.AppContainer
import com.velvera.services.models.quizhub.GamePost
import com.velvera.services.models.quizhub.GamePostResponse
import com.velvera.services.models.quizhub.RoomDetailResponse
import com.velvera.services.models.quizhub.RoomInviteResponse
import com.velvera.services.models.quizhub.RoomListResponse
import converters.ConverterSetup
import kotlinx.coroutines.flow.MutableStateFlow
import logging.Logger
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.create

/** The quiz rooms of the signed-in user and the games played in them, from the quiz hub API. */
class QuizRoomRepository(
    private val api: QuizHubApi = AppContainer.instance.apiClients.let { clients ->
        Retrofit.Builder().apply { ConverterSetup.install(this); client(clients.httpClient); baseUrl(clients.config.baseUrl) }.build().create()
    },
) {
    /** The room fetched last. */
    val room = MutableStateFlow<RoomDetailResponse?>(null)

    /** The signed-in user, or null. */
    val user: AuthSession? get() = AppContainer.instance.authManager.tokenStateView.replayCache.firstOrNull()?.user

    // A null result leaves room at its last value.
    suspend fun fetchRoom(roomId: Long): RoomDetailResponse? = call { api.getRoom(roomId) }?.also { room.value = it }

    suspend fun fetchRooms(userId: String): RoomListResponse? = call { api.getRooms(userId) }

    suspend fun fetchInvites(userId: String, buzzId: String): RoomInviteResponse? = call { api.getInvites(userId, buzzId) }

    suspend fun postGame(game: GamePost): GamePostResponse? = call { api.postGame(game) }

    // Returns the body of a 2xx response; a non-2xx code is logged and gives null, as does any
    // thrown exception, which is also logged.
    private suspend fun <T> call(request: suspend () -> Response<T>): T? = try {
        request().let { if (it.isSuccessful) it.body() else null.also { _ -> Logger.e("Quiz hub call failed: ${it.code()}") } }
    } catch (e: Exception) {
        Logger.e(e, "Quiz hub call failed")
        null
    }
}
