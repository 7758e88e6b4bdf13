package com.velvera.android.home.quizhub

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velvera.android.quizhub.QuizRoomRepository
import com.velvera.services.models.quizhub.RoomListResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** The quiz hub: the signed-in user's quiz profile and rooms ([state]); [refresh] loads them again. */
class QuizHubViewModel(private val repository: QuizRoomRepository) : ViewModel() {
    val events = MutableLiveData<Event?>()
    val state = MutableStateFlow<State?>(null)

    sealed class Event {
        /** What is shown is dropped before the next load (a room left or played). */
        object Reset : Event()
    }

    data class State(val signedIn: Boolean, val profile: RoomListResponse.ProfileResponse?, val rooms: List<RoomListResponse.RoomItemResponse>)

    fun refresh() {
        if (events.value == Event.Reset) state.value = null
        viewModelScope.launch {
            val user = repository.user ?: return@launch run { state.value = State(false, null, emptyList()) }
            val response = repository.fetchRooms(user.userId)
            state.value = State(true, response?.profile, response?.rooms.orEmpty())
        }
    }
}
