package quizresult

import android.content.Context
import android.view.View
import com.velvera.android.detail.quiz.result.QuizResultsTriviaFragment
import kotlinx.coroutines.delay
import logging.Logger2

/**
 * Counts the trivia score's percentage up from 0 to [correct] of [total], then plays the
 * confetti for a perfect score.
 */
suspend fun animateProgress(total: Int, correct: Int, fragment: QuizResultsTriviaFragment, context: Context) {
    val percent = if (total > 0) 100 * correct / total else 0
    val binding = fragment.binding
    for (step in 0..percent step 5) {
        binding.correctPercent.text = "$step%"
        delay(10)
    }
    binding.correctPercent.text = "$percent%"
    if (percent == 100) (binding.konfetti as View).visibility = View.VISIBLE
}

/** An event of the results screen's view model; only logged here, the host handles share and retake. */
fun QuizResultsTriviaFragment.onEvent(event: Any) {
    Logger2.debug("Trivia results event: %s", event)
}
