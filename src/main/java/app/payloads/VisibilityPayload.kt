package app.payloads

/** An element ([actionValue]) shown or hidden ([visible]). */
class VisibilityPayload(val actionValue: String, val visible: Boolean) : PayloadRegistry()
