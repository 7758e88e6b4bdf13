/*
 * Maps any ExperimentFlags to one fixed string without reading it; callers use the shared
 * instance.
 */
package app.experiments2

import app.abtest.ExperimentFlags

class EnhancedWebviewQuizzesFlag : (ExperimentFlags) -> String {
    override fun invoke(experimentFlags: ExperimentFlags): String {
        return "enable_enhanced_webview_quizzes_BF-16334"
    }

    companion object {
        val instance = EnhancedWebviewQuizzesFlag()
    }
}
