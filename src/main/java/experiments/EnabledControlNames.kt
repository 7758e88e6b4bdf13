/*
 * Supplies the variant names "enabled" and "control", in that order, on each call.
 */
package experiments

object EnabledControlNames : () -> List<String> {
  override fun invoke(): List<String> {
    return listOf("enabled", "control")
  }
}
