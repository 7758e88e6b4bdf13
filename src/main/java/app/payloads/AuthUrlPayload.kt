package app.payloads

/** A sign-in link opened; its data are put on it. */
class AuthUrlPayload : PayloadRegistry()
