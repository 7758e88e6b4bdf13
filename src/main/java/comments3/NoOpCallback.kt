/*
 * A single shared function value that does nothing when it is invoked.
 */
package comments3

internal object NoOpCallback : () -> Unit {
    override fun invoke() { /*no-op*/ }
}
