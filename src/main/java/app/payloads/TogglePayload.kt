package app.payloads

/** A toggle ([actionValue]) switched on or off ([enabled]). */
class TogglePayload(val actionValue: String, val enabled: Boolean) : PayloadRegistry()
