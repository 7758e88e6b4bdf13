/*
 * Calling the object runs the wrapped function directly, with no suspension.
 */
package imageloading

class InvokeCoroutine(private val function: () -> Unit) {

    operator fun invoke() = function()

}
