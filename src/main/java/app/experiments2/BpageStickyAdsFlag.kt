/*
 * Returns the same fixed string for any ExperimentFlags it is invoked with; one shared instance.
 */
package app.experiments2

import app.abtest.ExperimentFlags

class BpageStickyAdsFlag : (ExperimentFlags) -> String {
    override fun invoke(experimentFlags: ExperimentFlags): String {
        return "bpage_sticky_ads_ANDROID-7709"
    }

    companion object {
        val instance = BpageStickyAdsFlag()
    }
}
