package app.payloads

/** A video view; its context, unit, subunit and item data are put on it. */
class VideoViewMessage : PayloadRegistry()
