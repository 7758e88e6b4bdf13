/*
 * Gives any object a java.util.logging logger named after its class's simple name, along with
 * helpers that log at FINE, WARNING, INFO or SEVERE and turn a null message into an empty string.
 * The top-level forms need their own JVM names because each would otherwise compile to the same
 * static signature as its extension twin.
 */
@file:JvmName("LoggingKt")

package app.logging2

import java.util.logging.Level
import java.util.logging.Logger

/**
 * The logger is looked up on each access. Classes with the same simple name share one logger, and
 * anonymous classes, whose simple name is empty, get the root logger.
 */
val Any.logger: Logger
    get() = Logger.getLogger(javaClass.simpleName)

fun Any.logFine(msg: String?) {
    logger.log(Level.FINE, msg ?: "")
}
fun Any.logWarning(msg: String?) {
    logger.log(Level.WARNING, msg ?: "")
}
fun Any.logInfo(msg: String?) {
    logger.log(Level.INFO, msg ?: "")
}
fun Any.logSevere(msg: String?) {
    logger.log(Level.SEVERE, msg ?: "")
}

/** The same four, called with the receiver as the first argument: `logFine(this, msg)`. */
@JvmName("logFineOf") fun logFine(receiver: Any, msg: String?) = receiver.logFine(msg)
@JvmName("logWarningOf") fun logWarning(receiver: Any, msg: String?) = receiver.logWarning(msg)
@JvmName("logInfoOf") fun logInfo(receiver: Any, msg: String?) = receiver.logInfo(msg)
@JvmName("logSevereOf") fun logSevere(receiver: Any, msg: String?) = receiver.logSevere(msg)
