package app.payloads

/** An engagement with the page; its data are put on it. */
class EngagementPayload : PayloadRegistry()
