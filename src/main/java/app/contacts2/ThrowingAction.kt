/*
 * Each invocation throws a NullPointerException and does nothing else.
 */
package app.contacts2

class ThrowingAction protected constructor() : () -> Unit {
    override fun invoke() {
        throw NullPointerException()
    }
}
