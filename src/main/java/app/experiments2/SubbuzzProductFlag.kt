/*
 * Declares a NamedExperiment keyed by a nested class that maps every ExperimentFlags to the same
 * fixed string. Key and experiment are each held in a single companion instance.
 */
package app.experiments2

import app.abtest.ExperimentFlags
import app.abtest.NamedExperiment

class SubbuzzProductFlag : NamedExperiment<SubbuzzProductFlag>(
    SubbuzzProductFlagKey.instance
) {

    class SubbuzzProductFlagKey : (ExperimentFlags) -> String {
        override fun invoke(experimentFlags: ExperimentFlags): String {
            return "enable_product_subbuzz_ANDROID-8322"
        }

        companion object {
            val instance = SubbuzzProductFlagKey()
        }
    }

    companion object {
        val instance = SubbuzzProductFlag()
    }
}
