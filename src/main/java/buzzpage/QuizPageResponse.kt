package buzzpage

import com.velvera.data.common.quiz.results.ResultsQuizPageModel
import quiz.QuizType

/**
 * A quiz post as the quiz flow shows it: [page] is null when the post holds no quiz the flow can
 * play. [pageInfo] is the post's path on the site.
 */
class QuizPageResponse(val buzzId: String, val name: String, val pageInfo: String?, val page: QuizPageModel?) {
    fun quiz(): QuizPageModel? = page
}

/**
 * One quiz: each entry of [questions] holds a question's cells, its [com.velvera.android.detail.cells.quiz.QuestionCellModel]
 * first, then its answers' [com.velvera.android.detail.cells.quiz.AnswerCellModel]s, each carrying the scoring data of
 * the quiz's kind.
 */
class QuizPageModel(
    val type: QuizType,
    val title: String,
    val questions: List<List<Any>>,
    val results: List<ResultsQuizPageModel>,
) {
    val quizType: QuizType get() = type

    /** The cells shown for each question, by question index. */
    val answers: List<List<Any>> get() = questions
}
