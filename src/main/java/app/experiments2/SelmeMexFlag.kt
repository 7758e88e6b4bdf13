/*
 * Returns the same fixed string whatever ExperimentFlags it receives; reuse the single companion
 * instance.
 */
package app.experiments2

import app.abtest.ExperimentFlags

class SelmeMexFlag : (ExperimentFlags) -> String {
    override fun invoke(experimentFlags: ExperimentFlags): String {
        return "disable_live_ramp-BR-3549"
    }

    companion object {
        val instance = SelmeMexFlag()
    }
}
