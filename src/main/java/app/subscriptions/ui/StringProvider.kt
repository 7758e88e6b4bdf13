/*
 * Returns the same wrapped string on every call, typed for () -> Any callers.
 */
package app.subscriptions.ui

class StringProvider(val value: String) : () -> Any {
    override fun invoke(): String {
        return value
    }
}
