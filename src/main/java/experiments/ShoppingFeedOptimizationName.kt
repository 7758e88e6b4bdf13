package experiments

import app.abtest.ExperimentFlags

/**
 * Returns the same fixed experiment name whatever flags are passed.
 */
object ShoppingFeedOptimizationName : (ExperimentFlags) -> String {
  override fun invoke(flags: ExperimentFlags): String = "shopping-feed-optimization-ANDROID-7885"
}
