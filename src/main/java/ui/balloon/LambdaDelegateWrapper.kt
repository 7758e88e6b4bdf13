package ui.balloon

import android.view.View
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a function so that two wrappers of the same function are equal.
 */
internal class LambdaDelegateWrapper(val function: (View) -> Unit) : FunctionAdapter {
  /**
   * Equality and hash code both follow the wrapped function, so equal wrappers hash alike in sets
   * and maps and can be matched later.
   */
  override fun equals(other: Any?): Boolean {
    return if (other is LambdaDelegateWrapper) {
      this.function == other.functionDelegate
    } else false
  }

  override fun getFunctionDelegate(): Function<*> = function

  override fun hashCode(): Int {
    return function.hashCode()
  }
}
