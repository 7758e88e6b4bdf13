package app.payloads

/** An ad finished playing. */
class AdEndEvent : PayloadRegistry()
