package quizquestion

import adcells.AdCellModel
import com.velvera.android.detail.cells.quiz.AnswerCellModel

/** What the question screen's cells do when tapped: an answer goes to [answerPresenter], an inline ad to [adPresenter]. */
class QuestionPresenters {
    val answerPresenter = AnswerPresenter()
    val adPresenter = AdPresenter()

    class AnswerPresenter {
        var onAnswerClickListener: ((AnswerCellModel) -> Unit)? = null
    }

    class AdPresenter {
        var listener: ((AdCellModel) -> Unit)? = null
    }
}
