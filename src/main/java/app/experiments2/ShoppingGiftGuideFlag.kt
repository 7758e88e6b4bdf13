/*
 * Builds a NamedExperiment from a nested key class that ignores ExperimentFlags and returns a
 * constant string. Both objects are created once in companions.
 */
package app.experiments2

import app.abtest.ExperimentFlags
import app.abtest.NamedExperiment

class ShoppingGiftGuideFlag :
    NamedExperiment<ShoppingGiftGuideFlag>(ShoppingGiftGuideFlagKey.instance) {

    class ShoppingGiftGuideFlagKey : (ExperimentFlags) -> String {
        override fun invoke(experimentFlags: ExperimentFlags): String {
            return "shopping-latest-gift-guide-ANDROID-8471"
        }

        companion object {
            val instance = ShoppingGiftGuideFlagKey()
        }
    }

    companion object {
        val instance = ShoppingGiftGuideFlag()

        /**
         * Shortcut that reads isEnabled from the shared experiment instance.
         */
        fun isEnabled(): Boolean = instance.isEnabled
    }
}
