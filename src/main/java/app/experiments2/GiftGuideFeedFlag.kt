/*
 * Maps any ExperimentFlags to a single fixed string, ignoring the argument; shared companion
 * instance.
 */
package app.experiments2

import app.abtest.ExperimentFlags

class GiftGuideFeedFlag : (ExperimentFlags) -> String {
    override fun invoke(experimentFlags: ExperimentFlags): String {
        return "gift-guide-feed-ANDROID-7763"
    }

    companion object {
        val instance = GiftGuideFeedFlag()
    }
}
