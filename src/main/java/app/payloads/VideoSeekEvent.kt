package app.payloads

/** A video was seeked. */
class VideoSeekEvent : PayloadRegistry()
