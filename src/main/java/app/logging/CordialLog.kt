/*
 * Sends each diagnostic to every listener in the shared configuration's pendingEvents list,
 * creating that configuration on first use. debug, error and info map to logAction, logError and
 * logScreen, each stamped with the current formatted time.
 */
package app.logging

import app.utils.TimeUtils
import com.pritevan.api.CordialApiConfiguration

/**
 * Central helper for broadcasting internal SDK diagnostics.
 */
object CordialLog {

    @JvmField
    val loggers: ArrayList<StringEventListener>

    init {
        if (CordialApiConfiguration.instance == null) {
            CordialApiConfiguration.instance = CordialApiConfiguration()
        }
        val configuration = CordialApiConfiguration.instance as CordialApiConfiguration
        loggers = configuration.pendingEvents
    }

    @JvmStatic
    fun debug(message: String) {
        // toList iterates over a snapshot, so listeners added or removed during dispatch do not
        // disturb the loop.
        loggers.toList().forEach { listener ->
            listener.logAction(message, TimeUtils.formatTimestamp())
        }
    }

    @JvmStatic
    fun error(message: String) {
        loggers.toList().forEach { listener ->
            listener.logError(message, TimeUtils.formatTimestamp())
        }
    }

    @JvmStatic
    fun info(message: String) {
        loggers.toList().forEach { listener ->
            listener.logScreen(message, TimeUtils.formatTimestamp())
        }
    }
}
