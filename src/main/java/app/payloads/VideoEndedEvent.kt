package app.payloads

/** A video reached its end. */
class VideoEndedEvent : PayloadRegistry()
