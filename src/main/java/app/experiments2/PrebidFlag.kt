/*
 * Maps any ExperimentFlags to one fixed string, ignoring the argument; shared instance.
 */
package app.experiments2

import app.abtest.ExperimentFlags

class PrebidFlag : (ExperimentFlags) -> String {
    override fun invoke(experimentFlags: ExperimentFlags): String {
        return "disable_prebid-BR-3357"
    }

    companion object {
        val instance = PrebidFlag()
    }
}
