package app.middleware

import app.logging.CordialLog

/** What an events flush does without network: the events stay cached for the next flush. */
class FallbackHandler : () -> Unit {
    override fun invoke() = CordialLog.info("No network connection, the events stay cached")

    companion object {
        @JvmField
        val instance: (() -> Unit)? = FallbackHandler()
    }
}
