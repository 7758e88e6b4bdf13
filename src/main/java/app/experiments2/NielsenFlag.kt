/*
 * Maps any ExperimentFlags to a single fixed string, ignoring the argument; shared companion
 * instance.
 */
package app.experiments2

import app.abtest.ExperimentFlags

class NielsenFlag : (ExperimentFlags) -> String {
    override fun invoke(experimentFlags: ExperimentFlags): String {
        return "disable_nielsen_ANDROID-8663"
    }

    companion object {
        val instance = NielsenFlag()
    }
}
