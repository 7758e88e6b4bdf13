package com.velvera.services.models.subbuzz

/**
 * Only this subtype passes link_ids on to SubBuzz; the other shown subtypes leave it null.
 */
class QuizSubBuzz(
        description: String?,
        form: String?,
        header: String?,
        id: String?,
        number: String?,
        link_ids: List<Int>? = null,
        val content_id: Long?,
        val format_name: String?,
        val webview_eligible: Boolean?,
        val bfp_data: BfpData? = null
) : SubBuzz(description, form, header, id, number, link_ids) {

    data class BfpData(val format_name: String?, val data: QuizData? = null)

    /** The quiz itself (bfp_data.data): its kind ("standard" trivia, "personality", "checklist", ...), questions, results. */
    data class QuizData(val type: String?, val title: String?, val questions: List<Question>?, val results: List<Result>?)

    data class Question(val id: String?, val title: String?, val answers: List<Answer>?, val reveal: Reveal?)

    /** A trivia answer is [correct] or not; a personality answer counts for the results it names. */
    data class Answer(val id: String?, val text: String?, val correct: Boolean?, val result_ids: List<String>?)

    data class Reveal(val id: String?, val title: String?, val description: String?)

    /** A trivia or checklist result covers the scores from [score_min] to [score_max]. */
    data class Result(val id: String?, val title: String?, val description: String?, val score_min: Int?, val score_max: Int?)
}
