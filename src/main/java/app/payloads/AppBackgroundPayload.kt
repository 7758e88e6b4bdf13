package app.payloads

/** The app went to the background. */
class AppBackgroundPayload : PayloadRegistry()
