package app.payloads

/** A media session at [position] (ms). */
class MediaSession(val position: Int) : PayloadRegistry()
