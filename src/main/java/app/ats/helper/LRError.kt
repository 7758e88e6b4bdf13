package app.ats.helper

/**
 * Represents an immutable error with a human-readable message.
 *
 * @param message The message describing the error.
 */
public data class LRError(val message: String)
