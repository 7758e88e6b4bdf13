/*
 * Declares a NamedExperiment whose nested key class maps any ExperimentFlags to one fixed string.
 * The key and the experiment each live in a shared companion instance.
 */
package app.experiments2

import app.abtest.ExperimentFlags
import app.abtest.NamedExperiment

class AdsOpenMeasurementFlag :
    NamedExperiment<AdsOpenMeasurementFlag>(AdsOpenMeasurementFlagKey.instance) {

    class AdsOpenMeasurementFlagKey : (ExperimentFlags) -> String {
        override fun invoke(experimentFlags: ExperimentFlags): String {
            return "enable_ads_open_measurement-7066"
        }

        companion object {
            val instance = AdsOpenMeasurementFlagKey()
        }
    }

    companion object {
        val instance = AdsOpenMeasurementFlag()
    }
}
