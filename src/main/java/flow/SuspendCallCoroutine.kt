/*
 * Invoking the object runs the wrapped suspend block in place.
 */
package flow

class SuspendCallCoroutine(private val block: suspend () -> Unit) {

    suspend operator fun invoke() {
        block()
    }

}
