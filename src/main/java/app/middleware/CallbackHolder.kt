package app.middleware

import app.logging.CordialLog

/** What an events flush does when no events are cached: nothing is sent. */
class CallbackHolder : () -> Unit {
    override fun invoke() = CordialLog.info("No cached events to send")

    companion object {
        @JvmField
        val instance = CallbackHolder()
    }
}
