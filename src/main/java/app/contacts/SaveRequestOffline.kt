/*
 * Hands the requests and optional payload to ContactManager.handleFailure with a no-network
 * message and a null follow-up action, unlike SaveRequestWithoutJwt, which passes a
 * ShowStatusUpdate.
 */
package app.contacts

import app.contact.ContactManager
import app.contact.ContactPayload
import app.model2.ResponseData

class SaveRequestOffline(
    val manager: ContactManager,
    val requests: List<ResponseData>,
    val callback: ContactPayload?
) : () -> Unit {
    override fun invoke() {
        ContactManager.handleFailure(
            manager,
            callback,
            requests,
            "Failed to set contact because there is no network connection, saving set contact request to the cache",
            null
        )
    }
}
