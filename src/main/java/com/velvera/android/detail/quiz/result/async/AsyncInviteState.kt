package com.velvera.android.detail.quiz.result.async

import cells.QuizHubAdapter
import com.velvera.data.common.quiz.hub.InvitePageModel
import databinding.ViewAsyncInviteBottomSheetBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/** Shows the sheet's state as it changes: the quiz's title and the rooms to invite into. */
fun collectState(scope: CoroutineScope, viewModel: AsyncInviteViewModel, binding: ViewAsyncInviteBottomSheetBinding) {
    viewModel.inviteArgs.onEach { args -> binding.quizTitle.text = args?.quizTitle }.launchIn(scope)
    viewModel.invitePageModel.onEach { model ->
        (binding.recyclerView.adapter as? QuizHubAdapter)?.items = (model as? InvitePageModel)?.rooms.orEmpty()
    }.launchIn(scope)
}
