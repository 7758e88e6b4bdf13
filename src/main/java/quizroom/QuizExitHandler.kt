package quizroom

import com.velvera.android.quizhub.QuizMatchUpFlowHostFragment
import logging.Logger

/** The match-up left by the back key: what it was still loading stops. */
object QuizExitHandler {
    fun onExit(host: QuizMatchUpFlowHostFragment) {
        host.viewModel.loadJob?.cancel()
        Logger.d("Match-up left at %s", host.viewModel.stage.value?.javaClass?.simpleName)
    }
}
