/*
 * Maps any ExperimentFlags to a single constant string, ignoring the argument; shared companion
 * instance.
 */
package app.experiments2

import app.abtest.ExperimentFlags

class ComscoreFlag : (ExperimentFlags) -> String {
    override fun invoke(experimentFlags: ExperimentFlags): String {
        return "android_disable_comscore_ANDROID-5822"
    }

    companion object {
        val instance = ComscoreFlag()
    }
}
