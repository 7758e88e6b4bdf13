package app.inappmessage

import app.inappmessage.data.InAppMessageDatabase
import inappmodel.InAppMessageProperties

/** What the messaging SDK's in-app messages are shown, tracked and refreshed through. */
interface InAppMessageHandler {
    val eventDispatcher: InAppMessageDatabase

    fun displayMessage(message: InAppMessageProperties, messageCallback: InAppMessageCallback)

    fun trackEvent(event: String)

    fun refreshMessages()
}
