package buzzpage

import android.text.SpannedString
import app.detail2.DetailRepository
import com.velvera.android.detail.cells.quiz.AnswerCellModel
import com.velvera.android.detail.cells.quiz.QuestionCellModel
import com.velvera.android.detail.cells.quiz.RevealCellModel
import com.velvera.android.detail.cells.quiz.ScoringData
import com.velvera.data.common.quiz.results.ResultsQuizPageModel
import com.velvera.services.models.SpiceRackResponse
import com.velvera.services.models.subbuzz.QuizSubBuzz
import quiz.QuizType
import v3.QuestionFormat
import kotlin.math.ceil
import kotlin.math.floor

/** The quiz post [buzzId] (the page's own API, cached as the detail page caches it), mapped for the quiz flow. */
suspend fun DetailRepository.getQuizPage(buzzId: String): QuizPageResponse = loadSpiceRack(buzzId).toQuizPage()

/** The quiz post at [path] ("/user/slug"). */
suspend fun DetailRepository.getQuizPageByPath(path: String): QuizPageResponse = fetchSpiceRack(path).toQuizPage()

fun SpiceRackResponse.toQuizPage(): QuizPageResponse {
    val quiz = sub_buzzes?.filterIsInstance<QuizSubBuzz>()?.firstNotNullOfOrNull { it.bfp_data?.data }
    return QuizPageResponse(id!!, title.orEmpty(), canonical_path, quiz?.let { mapQuiz(it) })
}

/**
 * Scoring data per kind, as the scorers read it: trivia answers carry whether they are right;
 * personality answers the 1-based number of their result (results get those numbers as ids);
 * checklist answers their running number over the whole quiz (the scorer's item index); trivia
 * and checklist results their score range in percent of the questions or items.
 */
private fun mapQuiz(data: QuizSubBuzz.QuizData): QuizPageModel? {
    val type = QuizType.values().firstOrNull { it.value == data.type } ?: return null
    val results = data.results.orEmpty()
    val questions = data.questions.orEmpty()
    val itemCount = questions.sumOf { it.answers.orEmpty().size }
    val scoreTotal = if (type == QuizType.CHECKLIST) itemCount else questions.size
    var item = 0
    val cells = questions.map { q ->
        val reveal = q.reveal?.let {
            RevealCellModel(it.id ?: "", null, null, null, it.title, it.description?.let(::SpannedString), null, false)
        }
        val question = QuestionCellModel(q.id ?: "", QuestionFormat.TEXT, null, q.title, null, 0, 0, reveal, null, null, false)
        listOf<Any>(question) + q.answers.orEmpty().map { a ->
            val scoring: ScoringData = when (type) {
                QuizType.TRIVIA -> ScoringData.TriviaScoringData(a.correct == true, false)
                QuizType.PERSONALITY -> ScoringData.PersonalityScoringData(
                    results.indexOfFirst { it.id == a.result_ids?.firstOrNull() } + 1
                )
                QuizType.CHECKLIST -> ScoringData.ChecklistScoringData(item, true)
                QuizType.INSTANT -> ScoringData.InstantScoringData(a.result_ids?.firstOrNull() ?: "")
                else -> ScoringData.PollScoringData
            }
            item++
            AnswerCellModel(a.id ?: "", a.text, null, null, null, null, false, 0, null, 0, 0, scoring, false)
        }
    }
    val resultModels = results.mapIndexed { i, r ->
        val ranged = scoreTotal > 0 && r.score_min != null && r.score_max != null
        ResultsQuizPageModel(
            if (type == QuizType.PERSONALITY) (i + 1).toString() else r.id ?: "",
            null, 0, 0, r.title, r.description, null,
            if (ranged) floor(r.score_min!! * 100.0 / scoreTotal).toInt() else null,
            if (ranged) ceil(r.score_max!! * 100.0 / scoreTotal).toInt() else null,
        )
    }
    return QuizPageModel(type, data.title.orEmpty(), cells, resultModels)
}
