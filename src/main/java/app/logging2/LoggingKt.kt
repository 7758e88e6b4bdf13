package app.logging2

import holders.CellViewHolder
import holders.WrappedValue
import java.util.logging.Level
import java.util.logging.Logger
import spans.SyntheticStyleSpan

/**
 * Loggers are keyed by the receiver's simple class name, so same-named classes in different
 * packages share one logger.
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

fun CellViewHolder.isJsonLiteral(): Boolean =
  unwrap().let { it is SyntheticStyleSpan || (it is WrappedValue && it.delegate() is SyntheticStyleSpan) }
