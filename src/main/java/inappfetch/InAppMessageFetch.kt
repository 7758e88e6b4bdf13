package inappfetch

import app.inappmessage.InAppMessageCallback
import app.inappmessage.InAppMessageManager
import inappmodel.InAppMessageProperties

/** One in-app message content request: its answer goes to [messageCallback], a refusal back to the manager. */
class InAppMessageFetch(
    private val inAppManager: InAppMessageManager,
    private val message: InAppMessageProperties,
    private val messageCallback: InAppMessageCallback,
) {
    fun onFetched(content: String) {
        messageCallback.onFetched(message, content)
    }

    /** A refused fetch ("The provided token has expired" is retried once by id). */
    fun onFailed(error: String) {
        inAppManager.handleFailure(messageCallback, message, error)
    }
}
