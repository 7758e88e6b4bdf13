package app.payloads

/** A video was stopped. */
class VideoStoppedEvent : PayloadRegistry()
