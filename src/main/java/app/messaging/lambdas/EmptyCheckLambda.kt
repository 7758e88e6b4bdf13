package app.messaging.lambdas

import app.contact.ContactManager
import app.session.SessionHelper

/**
 * Runs one of two small checks, chosen by [kind]:
 *
 *   kind 0: returns whether a list has elements
 *   other:  returns [SessionHelper.isNetworkAvailable] for a [ContactManager]
 */
class EmptyCheckLambda(
    private val target: Any,
    private val kind: Int,
) : () -> Any? {

    /**
     * Kind 0 needs an ArrayList exactly. Any other List type throws on the cast.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // !list.isEmpty() check
                val list = target as ArrayList<*>
                list.isNotEmpty()
            }
            else -> {
                // The target is only cast, not read. A non-ContactManager target still throws.
                target as ContactManager
                SessionHelper.isNetworkAvailable()
            }
        }
    }
}
