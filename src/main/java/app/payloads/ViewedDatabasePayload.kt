package app.payloads

/** A viewed post to record; its data are put on it. */
class ViewedDatabasePayload : PayloadRegistry()
