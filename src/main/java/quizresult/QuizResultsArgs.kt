package quizresult

import android.os.Bundle
import app.bundle.BundleProperty
import com.velvera.data.common.quiz.results.ResultsData

/** The trivia results screen's arguments: the quiz, its result, the score and how others scored. */
class QuizResultsArgs(bundle: Bundle) : BundleProperty(bundle) {
    val quizTitle: String? by bundle
    val resultsTitle: String? by bundle
    val description: String? by bundle
    val correctScore: Int? by bundle
    val totalQuestions: Int? by bundle
    val compareScore: Int? by bundle
    val compareGraphData: ResultsData.CompareGraphData? by bundle
}
