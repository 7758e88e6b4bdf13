/*
 * Wraps a nested key class, which returns one fixed string for any ExperimentFlags, in a
 * NamedExperiment. A single shared instance is exposed statically to Java.
 */
package app.experiments2

import app.abtest.ExperimentFlags
import app.abtest.NamedExperiment

class MultiTamFlag : NamedExperiment<MultiTamFlag>(MultiTamFlagKey.instance) {

    class MultiTamFlagKey : (ExperimentFlags) -> String {
        override fun invoke(experimentFlags: ExperimentFlags): String {
            return "multi-tam-ANDROID-7857"
        }

        companion object {
            val instance = MultiTamFlagKey()
        }
    }

    companion object {
        @JvmStatic
        val instance = MultiTamFlag()
    }
}
