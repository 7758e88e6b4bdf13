package app.payloads

/** A video started. */
class VideoStartedEvent : PayloadRegistry()
