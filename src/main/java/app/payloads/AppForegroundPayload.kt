package app.payloads

/** The app came to the foreground. */
class AppForegroundPayload : PayloadRegistry()
