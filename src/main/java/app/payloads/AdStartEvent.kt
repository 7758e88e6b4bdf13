package app.payloads

/** An ad started playing. */
class AdStartEvent : PayloadRegistry()
