package app.payloads

/** An error shown or logged for the screen. */
class ErrorPayload(val message: String? = null) : PayloadRegistry()
