package com.velvera.android.quizhub

import androidx.lifecycle.ViewModel
import com.velvera.services.models.quizhub.RoomDetailResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import quiz.QuizType

/**
 * A quiz room between the user and a friend: the games played in it ([room]), listed by the kind chosen
 * ([selectedQuizType]); [JoinRoomBlock] loads it.
 */
class QuizGameViewModel(val repository: QuizRoomRepository) : ViewModel() {
    var userId: String? = null
    var roomId: Long? = null
    var roomJob: Job? = null
    /** A room to open once the user is back from a match-up (null: this one). */
    var pendingRoomId: Long? = null
    val quizType = MutableStateFlow(QuizType.TRIVIA)
    val selectedQuizType = MutableStateFlow(QuizType.TRIVIA)
    /** The friend picked in the room's bottom sheet, whose games are shown (null: the room's first other member). */
    val friendId = MutableStateFlow<String?>(null)
    val room = MutableStateFlow<RoomDetailResponse?>(null)
}

/** Loads room [QuizGameViewModel.roomId] for [userId] (the kind shown stays [quizType]). */
class JoinRoomBlock(
    val viewModel: QuizGameViewModel,
    val userId: String,
    val quizType: QuizType,
    val unused: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val roomId = viewModel.pendingRoomId ?: viewModel.roomId ?: return
        viewModel.selectedQuizType.value = quizType
        viewModel.room.value = viewModel.repository.fetchRoom(roomId)
    }
}
