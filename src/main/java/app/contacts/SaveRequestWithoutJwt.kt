/*
 * Reports a missing-JWT failure through ContactManager.handleFailure, passing the requests, the
 * optional payload and a ShowStatusUpdate action, whose invocation asks the security use case to
 * update the JWT.
 */
package app.contacts

import app.contact.ContactManager
import app.contact.ContactPayload
import app.model2.ResponseData

class SaveRequestWithoutJwt(
    val manager: ContactManager,
    val requests: List<ResponseData>,
    val callback: ContactPayload?
) : () -> Unit {
    override fun invoke() {
        val action = ShowStatusUpdate(manager)
        ContactManager.handleFailure(
            manager,
            callback,
            requests,
            "Failed to set contact because the jwt is absent, saving set contact request to the cache",
            action
        )
    }
}
