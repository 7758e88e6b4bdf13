package app.payloads

/** A feed item event; its data are put on it. */
class FeedItemPayload : PayloadRegistry()
