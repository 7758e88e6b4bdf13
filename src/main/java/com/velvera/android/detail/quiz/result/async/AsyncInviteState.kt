package com.velvera.android.detail.quiz.result.async

import databinding.ViewAsyncInviteBottomSheetBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/** Shows the sheet's state as it changes: the quiz's title. */
fun collectState(scope: CoroutineScope, viewModel: AsyncInviteViewModel, binding: ViewAsyncInviteBottomSheetBinding) {
    viewModel.inviteArgs.onEach { args -> binding.quizTitle.text = args?.quizTitle }.launchIn(scope)
}
