/*
 * Maps any ExperimentFlags to one fixed string, ignoring the argument; shared instance.
 */
package app.experiments2

import app.abtest.ExperimentFlags

class WishlistFlag : (ExperimentFlags) -> String {
    override fun invoke(experimentFlags: ExperimentFlags): String {
        return "wishlist-ANDROID-7887"
    }

    companion object {
        val instance = WishlistFlag()
    }
}
