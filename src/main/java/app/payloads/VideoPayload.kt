package app.payloads

/** A video event; its data are put on it. */
class VideoPayload : PayloadRegistry()
