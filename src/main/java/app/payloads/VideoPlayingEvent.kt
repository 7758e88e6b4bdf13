package app.payloads

/** A video is playing. */
class VideoPlayingEvent : PayloadRegistry()
