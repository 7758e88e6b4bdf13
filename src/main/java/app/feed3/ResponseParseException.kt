package app.feed3

/** Thrown when a response that arrived cannot be turned into the page the caller asked for. */
class ResponseParseException(message: String?, cause: Throwable?) : RuntimeException(message, cause)
