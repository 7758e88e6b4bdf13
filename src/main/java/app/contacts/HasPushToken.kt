/*
 * Reports whether the first request carries a push token in its description; the requests list
 * must be non-empty.
 */
package app.contacts

import app.contact.ContactManager
import app.model2.ResponseData

class HasPushToken(
    val manager: ContactManager,
    val requests: List<ResponseData>
) : () -> Boolean {
    override fun invoke(): Boolean {
        return requests[0].description != null
    }
}
