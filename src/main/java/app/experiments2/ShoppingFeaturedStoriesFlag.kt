/*
 * Declares a NamedExperiment whose nested key class returns one fixed string for any
 * ExperimentFlags. The key and the experiment are each kept as a shared companion instance.
 */
package app.experiments2

import app.abtest.ExperimentFlags
import app.abtest.NamedExperiment

class ShoppingFeaturedStoriesFlag :
    NamedExperiment<ShoppingFeaturedStoriesFlag>(ShoppingFeaturedStoriesFlagKey.instance) {

    class ShoppingFeaturedStoriesFlagKey : (ExperimentFlags) -> String {
        override fun invoke(experimentFlags: ExperimentFlags): String {
            return "enable-shopping-featured-stories-ANDROID-8507"
        }

        companion object {
            val instance = ShoppingFeaturedStoriesFlagKey()
        }
    }

    companion object {
        val instance = ShoppingFeaturedStoriesFlag()

        /**
         * Lets callers check the flag without reaching for the instance: it reads isEnabled from
         * the shared one.
         */
        fun isEnabled(): Boolean = instance.isEnabled
    }
}
