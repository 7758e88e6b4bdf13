package app.payloads

/** An item was seen on screen; its item, unit and context data are put on it. */
class ImpressionEvent : PayloadRegistry()
