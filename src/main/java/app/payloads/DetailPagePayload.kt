package app.payloads

/** The detail page's data, put on it for the trackers. */
class DetailPagePayload : PayloadRegistry()
