package app.payloads

/** An impression of an item; its data are put on it. */
class ImpressionPayload : PayloadRegistry()
