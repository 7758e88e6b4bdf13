package app.payloads

/** An action ([actionName]) on content; its context data are put on it. */
class ContentAction(val actionName: String) : PayloadRegistry()
