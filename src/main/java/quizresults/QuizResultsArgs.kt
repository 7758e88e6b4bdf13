package quizresults

import android.os.Bundle
import app.bundle.BundleProperty
import quiz.QuizType

/** The results screen's arguments, as the quiz flow writes them ([quizflow.QuizFlowViewModel.resultsArguments]). */
class QuizResultsArgs(bundle: Bundle) : BundleProperty(bundle) {
    val title: String? by bundle
    val quizType: QuizType? by bundle
    val description: String? by bundle
    val resultTitle: String? by bundle
    val imageUrl: String? by bundle
    val attribution: String? by bundle
}
