package quizquestion

import com.velvera.android.detail.cells.quiz.AnswerCellModel
import com.velvera.android.detail.quiz.question.QuizQuestionFragment
import com.velvera.android.detail.quiz.question.QuizQuestionViewModel
import quiz.QuizType

/**
 * An answer tapped on the question screen: it is shown chosen (a checklist item toggles, other
 * kinds keep one choice) and handed on to the quiz flow through the view model's answer channel.
 */
class AnswerClickListener(val fragment: QuizQuestionFragment) : (AnswerCellModel) -> Unit {
    override fun invoke(answer: AnswerCellModel) {
        val viewModel = fragment.viewModel
        val checklist = viewModel.quizType == QuizType.CHECKLIST
        viewModel.answers.value = viewModel.answers.value?.map { cell ->
            when {
                cell !is AnswerCellModel -> cell
                cell.id == answer.id -> cell.copy(selected = if (checklist) !cell.selected else true)
                checklist -> cell
                else -> cell.copy(selected = false)
            }
        }
        viewModel.answerChannel.trySend(QuizQuestionViewModel.AnswerClickAction(answer.scoringData, answer.id, answer))
    }
}
