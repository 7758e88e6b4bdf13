package app.experiments

import app.abtest.VariantExperiment
import experiments.EnabledControlNames
import experiments.ShoppingPreferenceName

/**
 * The shopping-preference experiment (variants "enabled" and "control"): on for installs given the
 * "enabled" variant, which lets the reader turn the shopping cells of the latest feed down.
 */
class ShoppingExperiment : VariantExperiment<ShoppingExperiment>(EnabledControlNames, ShoppingPreferenceName) {
    fun isEnabled(): Boolean = selectedVariantName == "enabled"

    companion object {
        @JvmStatic
        val instance = ShoppingExperiment()
    }
}
