/*
 * Turns a room's games into one RoomGameCell each for the result screen, exposed read-only through
 * resultsFlow. init and setRoomId load once per room id.
 */
package com.velvera.android.quizhub

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import quizroom.RoomGameCell

/** Under a match-up's result: the games played in its room, each with every player's result. */
class QuizRoomResultViewModel(private val repository: QuizRoomRepository = QuizRoomRepository()) : ViewModel() {
    private val results = MutableStateFlow<List<Any>>(emptyList())
    val resultsFlow: StateFlow<List<Any>> = results
    private var roomId: Long? = null

    fun init(roomId: Long) = setRoomId(roomId)

    /** Loads room [roomId]'s games, once per room. */
    fun setRoomId(roomId: Long) {
        // A repeated id returns before loading; a failed fetch still counts as loaded, so that id
        // is not fetched again.
        if (this.roomId == roomId) return
        this.roomId = roomId
        viewModelScope.launch(Dispatchers.IO) {
            val room = repository.fetchRoom(roomId) ?: return@launch
            // Each entry becomes a "name: title" line; a game with no id gets 0 and one with no
            // title gets an empty string.
            results.value = room.games.orEmpty().map { game ->
                RoomGameCell(game.game_id ?: 0, game.title ?: "",
                    game.entries.orEmpty().map { "${it.display_name}: ${it.title}" })
            }
        }
    }
}
