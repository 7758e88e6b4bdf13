/*
 * Returns the same constant string for every ExperimentFlags value passed in; one shared instance.
 */
package app.experiments2

import app.abtest.ExperimentFlags

class EnhancedWebviewsFlag : (ExperimentFlags) -> String {
    override fun invoke(experimentFlags: ExperimentFlags): String {
        return "enable_enhanced_webviews-BF-15932"
    }

    companion object {
        val instance = EnhancedWebviewsFlag()
    }
}
