/*
 * Logs that an empty list of set-contact requests cannot be sent.
 */
package app.contacts

import app.logging.CordialLog

object LogEmptyContactRequests : () -> Unit {
    override fun invoke() {
        CordialLog.info("Cannot send an empty list of set contact requests")
    }
}
