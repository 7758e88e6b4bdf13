package app.payloads

/** A video was paused. */
class VideoPausedEvent : PayloadRegistry()
