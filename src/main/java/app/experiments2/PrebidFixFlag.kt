/*
 * Ignores its ExperimentFlags argument and returns one constant string; callers reuse the shared
 * instance.
 */
package app.experiments2

import app.abtest.ExperimentFlags

class PrebidFixFlag : (ExperimentFlags) -> String {
    override fun invoke(experimentFlags: ExperimentFlags): String {
        return "disable_prebid_fix-BF-13126"
    }

    companion object {
        val instance = PrebidFixFlag()
    }
}
