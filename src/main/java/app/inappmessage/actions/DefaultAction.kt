/*
 * kind picks the work: 0 checks the manager's JWT token, 1 builds a message listing a set's items,
 * any other executes a pending task.
 */
package app.inappmessage.actions

import app.inappmessage.InAppMessageManager
import tasks.PendingTask

class DefaultAction(private val target: Any, private val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> (target as InAppMessageManager).hasJwtToken()
        1 -> "This collections cannot be empty! input types: " + (target as LinkedHashSet<*>).joinToString()
        else -> {
            (target as PendingTask).execute()
            Unit
        }
    }
}
