/*
 * kind 0 calls the manager's refreshMessages and returns Unit; any other kind passes target, cast
 * to an array, to c_2.k.
 */
package app.inappmessage.actions

import `as`.c_2
import app.inappmessage.InAppMessageManager

class RefreshAction(private val target: Any, private val kind: Int) : () -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        0 -> {
            (target as InAppMessageManager).refreshMessages()
            Unit
        }
        else -> c_2.k(target as Array<Any?>)
    }
}
