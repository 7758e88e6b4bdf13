/*
 * Returns one constant string for any ExperimentFlags passed in; one shared instance.
 */
package app.experiments2

import app.abtest.ExperimentFlags

class StoryAdsFlag : (ExperimentFlags) -> String {
    override fun invoke(experimentFlags: ExperimentFlags): String {
        return "story_ads_ANDROID-7143"
    }

    companion object {
        val instance = StoryAdsFlag()
    }
}
