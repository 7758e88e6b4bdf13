package app.experiments

import app.abtest.NamedExperiment
import app.experiments2.EnhancedWebviewQuizzesFlag

/** The quizzes' enhanced web views ("enable_enhanced_webview_quizzes_BF-16334"): on when its variant is selected. */
object ExperimentFlags {
    private val experiment = object : NamedExperiment<Any>(EnhancedWebviewQuizzesFlag.instance) {}

    fun isEnabled(): Boolean = experiment.isEnabled()
}
