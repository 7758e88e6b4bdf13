/*
 * Wraps a fixed-string key function in a NamedExperiment and keeps one shared instance, which
 * @JvmStatic also exposes to Java as a static getter.
 */
package app.experiments2

import app.abtest.ExperimentFlags
import app.abtest.NamedExperiment

class IcymiFlag : NamedExperiment<IcymiFlag>(IcymiFlagKey.instance) {

    class IcymiFlagKey : (ExperimentFlags) -> String {
        override fun invoke(experimentFlags: ExperimentFlags): String {
            return "icymi_ANDROID-8190"
        }

        companion object {
            val instance = IcymiFlagKey()
        }
    }

    companion object {
        @JvmStatic
        val instance = IcymiFlag()

        /**
         * Reads isEnabled from the shared instance.
         */
        fun isEnabled(): Boolean = instance.isEnabled
    }
}
