package ui.balloon

import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a function so that two wrappers of the same function are equal.
 */
internal class FunctionDelegateWrapper(val function: () -> Unit) : FunctionAdapter {
  /**
   * Equality and hash code both follow the wrapped function, so equal wrappers hash alike in sets
   * and maps.
   */
  override fun equals(other: Any?): Boolean {
    return if (other is FunctionDelegateWrapper) {
      this.function == other.functionDelegate
    } else false
  }

  override fun getFunctionDelegate(): Function<*> = function

  override fun hashCode(): Int {
    return function.hashCode()
  }
}
