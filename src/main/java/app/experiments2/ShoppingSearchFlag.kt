/*
 * Maps any ExperimentFlags to one fixed string, ignoring the argument; use the shared instance.
 */
package app.experiments2

import app.abtest.ExperimentFlags

class ShoppingSearchFlag : (ExperimentFlags) -> String {
    override fun invoke(experimentFlags: ExperimentFlags): String {
        return "shopping-search-ANDROID-8664"
    }

    companion object {
        val instance = ShoppingSearchFlag()
    }
}
