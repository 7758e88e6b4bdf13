/*
 * Wraps a constant-string key class in a NamedExperiment. The single shared instance is exposed to
 * Java as a static getter via @JvmStatic.
 */
package app.experiments2

import app.abtest.ExperimentFlags
import app.abtest.NamedExperiment

class TrendingProductsFlag :
    NamedExperiment<TrendingProductsFlag>(TrendingProductsFlagKey.instance) {

    class TrendingProductsFlagKey : (ExperimentFlags) -> String {
        override fun invoke(experimentFlags: ExperimentFlags): String {
            return "trending_products_ANDROID_7768"
        }

        companion object {
            val instance = TrendingProductsFlagKey()
        }
    }

    companion object {
        @JvmStatic
        val instance = TrendingProductsFlag()

        /**
         * Reads isEnabled from the shared instance, so callers need not reference it.
         */
        fun isEnabled(): Boolean = instance.isEnabled
    }
}
