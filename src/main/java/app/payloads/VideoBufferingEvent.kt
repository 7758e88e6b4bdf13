package app.payloads

/** A video is buffering. */
class VideoBufferingEvent : PayloadRegistry()
