/*
 * Ignores the ExperimentFlags argument and always returns one fixed string; reuse the companion
 * instance.
 */
package app.experiments2

import app.abtest.ExperimentFlags

class DynamicBpageAdsFlag : (ExperimentFlags) -> String {
    override fun invoke(experimentFlags: ExperimentFlags): String {
        return "enable_dynamic_bpage_ads-7066"
    }

    companion object {
        val instance = DynamicBpageAdsFlag()
    }
}
