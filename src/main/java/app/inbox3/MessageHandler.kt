package app.inbox3

import java.util.concurrent.ConcurrentHashMap

/** The inbox message contents read on this run, by MC_ID; emptied once a stored content row goes. */
object MessageHandler {
    val contents = ConcurrentHashMap<String, String>()

    fun clear() {
        contents.clear()
    }
}
