/*
 * Logs that setting the contact failed because the push token is absent.
 */
package app.contacts

import app.logging.CordialLog

object LogMissingPushToken : () -> Unit {
    override fun invoke() {
        CordialLog.info("Failed to set contact because the push token is absent")
    }
}
