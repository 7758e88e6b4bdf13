/*
 * Deferred call that passes a non-null message to the manager's displayMessage, with a callback
 * built from the manager and requestType; a null message does nothing.
 */
package app.inappmessage.actions

import app.inappmessage.InAppMessageCallback
import app.inappmessage.InAppMessageManager
import inappmodel.InAppMessageProperties

class FetchMessageAction(
    private val inAppManager: InAppMessageManager,
    private val message: InAppMessageProperties?,
    private val requestType: Int
) : () -> Unit {

    override fun invoke() {
        val message = this.message
        if (message != null) {
            inAppManager.displayMessage(message, InAppMessageCallback(inAppManager, requestType))
        }
    }
}
