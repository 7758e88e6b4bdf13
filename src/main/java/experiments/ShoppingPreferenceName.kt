package experiments

import app.abtest.ExperimentFlags

/**
 * Ignores the flags and always returns one fixed experiment name.
 */
object ShoppingPreferenceName : (ExperimentFlags) -> String {
  override fun invoke(flags: ExperimentFlags): String = "shopping-preference-ANDROID-8818"
}
