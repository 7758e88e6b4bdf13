package app.payloads

/** A tap on a video. */
class VideoClickMessage : PayloadRegistry()
